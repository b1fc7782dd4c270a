package app.shorts

import android.graphics.drawable.ColorDrawable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import app.adapter.AdapterItem
import app.binding.ExpandableTextBinding
import app.browser.callbacks.BrowserActionFunction
import app.start.ClickHandler
import app.tasks.TaskDispatcher
import app.util.ClickBinder
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import java.lang.ref.WeakReference

/**
 * Shows one EntityListItem in an expandable card; the binding is inflated before the superclass
 * receives it.
 */
class ShortMediaViewHolder(
    parent: ViewGroup
) : AdapterItem<EntityListItem, ExpandableTextBinding>(inflateBinding(parent)) {

    var isExpanded: Boolean = false

    /**
     * The same drawable is passed to both o and i on the image request below.
     */
    val placeholder = ColorDrawable(h0.b_2.a(itemView.context, 2131099794))

    override fun onRecycled() {
        return
    }

    override fun bind(self: Any?) {
        val entityListItem = self as EntityListItem
        WeakReference(entityListItem)
        val media = entityListItem.entity
        val itemBinding = binding as ExpandableTextBinding
        itemBinding.tvName.setText(media.getName())
        val tvUrl = itemBinding.tvUrl
        val builder = SpannableStringBuilder()
        val urlSpan = UnderlineSpan()
        // The span covers exactly the appended home URL; with an empty builder and a 20-character
        // URL it spans 0 to 20.
        val indexBegin = builder.length
        builder.append(media.getHomeUrl())
        val indexEnd = builder.length
        builder.setSpan(urlSpan, indexBegin, indexEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // An immutable copy is what the view receives.
        val sp = SpannedString(builder)
        tvUrl.setText(sp)
        val teaLeaf = BrowserActionFunction(1, this, media);
        ClickBinder.setOnClick(teaLeaf, tvUrl)
        val tvAbout = itemBinding.tvAbout
        // A null about text shows as empty.
        tvAbout.setText(media.getAbout() ?: "")
        val dispatch = TaskDispatcher(6, this, media)
        // Posted, so it runs on the view's message queue after bind returns.
        tvAbout.post(dispatch)
        val ivExpand = itemBinding.ivExpand
        val task = ClickHandler(this, 2)
        ClickBinder.setOnClick(task, ivExpand)
        itemBinding.tvContact.setText(media.getContact())
        val ivIcon = itemBinding.ivIcon
        val rb = Glide.with(ivIcon).load(media.getIcon()).c()
        rb.o(placeholder).i(placeholder).into(ivIcon)
        return
    }

    companion object {
        /**
         * Inflated without attaching; the RecyclerView attaches it. Each required child is looked
         * up by id, and a missing one throws with its resource name, so a layout mismatch fails
         * here.
         */
        private fun inflateBinding(parent: ViewGroup): ExpandableTextBinding {
            val view = LayoutInflater.from(parent.context).inflate(2131558944, parent, false)
            val ivExpand = u9.d_2.g(2131363186, view) as AppCompatImageView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131363186)}")
            val ivIcon = u9.d_2.g(2131363236, view) as ShapeableImageView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131363236)}")
            val tvAbout = u9.d_2.g(2131364138, view) as TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131364138)}")
            val tvContact = u9.d_2.g(2131364168, view) as TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131364168)}")
            val tvUrl = u9.d_2.g(2131364351, view) as TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131364351)}")
            val tvName = u9.d_2.g(2131364352, view) as TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131364352)}")
            // The layout root must be a CardView or this cast throws.
            return ExpandableTextBinding(view as CardView, ivExpand, ivIcon, tvAbout, tvContact, tvUrl, tvName)
        }
    }
}
