/*
 * Grid adapter for pictures and videos. createViewHolder inflates media_image_item, looks up the
 * thumbnail and the processing indicator, and wraps both in a MultiViewBinding held by
 * MediaViewHolder. bindViewHolder loads the file path through Glide, center-cropped, into the
 * thumbnail. It shows the indicator only for items of type VideoExtensions and hides it for
 * ImageExtensions. Clicks are wired once per holder in MediaViewHolder rather than here.
 */
package app.filecategory

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.MultiViewBinding
import android.view.LayoutInflater
import androidx.viewbinding.ViewBindings
import app.base.BaseAdapter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.file.FileCategoryActivity
import com.bumptech.glide.Glide
import file.type.FileInfo
import file.type.ImageExtensions
import file.type.VideoExtensions

class MediaGridAdapter(val activity: FileCategoryActivity) : BaseAdapter() {

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.media_image_item, parent, false)
        // missingId follows the lookup in progress, so the exception names the first required view
        // that is absent.
        var missingId = R.id.iv_thumbnail
        val imageView = ViewBindings.findChildViewById<View>(inflate, R.id.iv_thumbnail) as AppCompatImageView?
        if (imageView != null) {
            missingId = R.id.processing_indicator
            val imageView2 = ViewBindings.findChildViewById<View>(inflate, R.id.processing_indicator) as AppCompatImageView?
            if (imageView2 != null) {
                return MediaViewHolder(this, MultiViewBinding(inflate as ConstraintLayout, imageView, imageView2,5))
            }
        }
        // Reached only when the thumbnail or the indicator is missing from the inflated layout.
        throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(missingId))
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        // A null item leaves the holder exactly as it was last bound.
        val file = item as FileInfo?
        if (file != null) {
            val mediaViewHolder = holder as MediaViewHolder
            val binding = mediaViewHolder.binding
            val adapter = mediaViewHolder.adapter

            // The branch is chosen by the item's type, not its extension. An item matching neither
            // type keeps whatever the recycled holder last showed.
            if (file is VideoExtensions) {
                Glide.with(adapter.context).load(file.path)
                    .placeholder(R.drawable.ic_file_image)
                    .transform(CenterCrop()).into(binding.first as AppCompatImageView)
                (binding.second as AppCompatImageView).visibility = View.VISIBLE
            } else if (file is ImageExtensions) {
                Glide.with(adapter.context).load(file.path)
                    .placeholder(R.drawable.ic_file_image)
                    .transform(CenterCrop())
                    .into(binding.first as AppCompatImageView)
                (binding.second as AppCompatImageView).visibility = View.GONE
            }
        }
    }
}
