/*
 * Creates and binds the rows of the article page. onCreateViewHolder turns a view type into a view
 * binding wrapped in a holder. View type 1 is an avatar image row, 2 a label row and 3 a split
 * panel handed to MediaItemHolder. Type 0 and any other value get the text-item row.
 * onBindViewHolder fills title, image and text rows from their item classes and passes every other
 * item to the base adapter. The binding casts there only hold when each item arrives in a holder
 * built for its kind.
 */
package app.browser.ui2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterItem
import app.base.ListItemAdapter
import app.base.ViewHolderWrapper
import app.file.opener.MediaItemHolder
import com.bumptech.glide.Glide
import app.binding.AvatarBinding
import app.binding.LabelBinding
import app.binding.SplitPanelBinding
import app.binding.TextItemBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.imageview.ShapeableImageView

class ContentAdapter(val host: HistoryBaseActivity) : ListItemAdapter<RecyclerView.ViewHolder, Any?>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: AdapterItem<*>
        // Type 0 drops to the final else and an unknown type to the innermost else, so both give
        // the same text-item row with kind 3.
        if (viewType != 0) {
            if (viewType == 1) {
                val view = LayoutInflater.from(parent.context).inflate(2131558955, parent, false)
                // id always holds the last id looked up. If the image view exists but the layout
                // does not, the exception names the layout's resource rather than the image's.
                var id = 2131363209
                val imageView = ViewBindings.findChildViewById<android.view.View>(view, id) as ShapeableImageView?
                if (imageView != null) {
                    id = 2131363335
                    val layout = ViewBindings.findChildViewById<android.view.View>(view, id) as LinearLayout?
                    if (layout != null) {
                        val rootLayout = view as FrameLayout
                        val avatarBinding = AvatarBinding(rootLayout, imageView)
                        return ViewHolderWrapper(avatarBinding, 1)
                    }
                }

                val message = "Missing required view with ID: " + view.resources.getResourceName(id)
                throw NullPointerException(message)
            }

            if (viewType != 2) {
                if (viewType != 3) {
                    val textItemBinding = TextItemBinding.inflate(LayoutInflater.from(parent.context), parent)
                    holder = ViewHolderWrapper(textItemBinding, 3)
                } else {
                    val view = LayoutInflater.from(parent.context).inflate(2131558954, parent, false)
                    val panelLayout = ViewBindings.findChildViewById<android.view.View>(view, 2131363826) as RelativeLayout?
                    if (panelLayout == null) {
                        val message =
                            "Missing required view with ID: " + view.resources.getResourceName(2131363826)
                        throw NullPointerException(message)
                    }
                    val rootLayout = view as FrameLayout
                    val panelBinding = SplitPanelBinding(rootLayout, panelLayout)
                    // Unlike the other rows, this holder also receives the adapter itself.
                    holder = MediaItemHolder(this, panelBinding)
                }
            } else {
                val labelBinding = LabelBinding.bind(LayoutInflater.from(parent.context).inflate(2131558961, parent, false))
                holder = ViewHolderWrapper(labelBinding, 2)
            }
        } else {
            val textItemBinding = TextItemBinding.inflate(LayoutInflater.from(parent.context), parent)
            holder = ViewHolderWrapper(textItemBinding, 3)
        }
        return holder
    }

    /**
     * The rows of the page (TaskRunner kind 5): its title, pictures and text; the ad rows between
     * its text parts bind themselves (MediaItemHolder kind 1).
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each item kind must reach a holder of the matching binding: TitleItem a text-item row,
        // ImageItem an avatar row, TextItem a label row. Any other pairing throws
        // ClassCastException at the cast.
        val binding = (holder as AdapterItem<*>).viewBinding
        when (val item = items[position]) {
            is TitleItem -> (binding as TextItemBinding).titleText.text = item.title
            is ImageItem -> Glide.with(binding.root).load(item.imgUrl).into((binding as AvatarBinding).avatarImage)
            is TextItem -> (binding as LabelBinding).subtitleText.text = item.text
            else -> super.onBindViewHolder(holder, position)
        }
    }
}
