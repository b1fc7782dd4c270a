/*
 * Binds FileInfo rows into compact file items. Each row shows the name, the formatted size, the
 * duration only when it is positive, and a badge. For image and video extensions the badge is a
 * rounded Glide thumbnail loaded from the file path. For any other file it is an extension icon
 * with square corners. Every view state is set in both branches because rows are recycled and
 * would otherwise keep the previous file's look.
 */
package app.filecategory

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseAdapter
import app.binding.FileItemBinding
import app.icon.iconRes
import app.launch.formatDuration
import app.launch.formatFileSize
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.file.FileCategoryActivity
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import file.type.FileInfo
import file.type.ImageExtensions
import file.type.VideoExtensions

class FileListAdapter(val activity: FileCategoryActivity) : BaseAdapter() {

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FileItemViewHolder(this, FileItemBinding.inflateCompact(LayoutInflater.from(parent.context), parent))
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        val file = item as FileInfo
        val holder = holder as FileItemViewHolder
        val layoutItemDownloaderBinding = holder.binding
        layoutItemDownloaderBinding.secondaryText.text = file.name
        layoutItemDownloaderBinding.tertiaryText.text = file.size.formatFileSize()
        // A duration of zero or less, for example -1, hides the duration text instead of showing a
        // formatted value.
        if (file.duration <= 0) {
            layoutItemDownloaderBinding.primaryText.visibility = View.GONE
        } else {
            layoutItemDownloaderBinding.primaryText.visibility = View.VISIBLE
            layoutItemDownloaderBinding.primaryText.text = formatDuration(file.duration)
        }

        val imageView = layoutItemDownloaderBinding.badge
        val isImage = ImageExtensions.images.contains(file.ext)
        // The same radius rounds both the view outline and the Glide bitmap, so the image and its
        // frame corners match.
        val dp6 = holder.cornerRadius

        if (isImage) {
            imageView.setShapeAppearanceModel(
                imageView.getShapeAppearanceModel().toBuilder()
                    .setAllCornerSizes(dp6.toFloat()).build()
            )
            Glide.with(imageView).load(file.path).placeholder(R.drawable.ic_file_image)
                .transform(CenterCrop(), RoundedCorners(dp6))
                .into(imageView)
        } else if (VideoExtensions.videos.contains(file.ext)) {
            Glide.with(imageView).load(file.path).placeholder(R.drawable.ic_file_image)
                .transform(CenterCrop(), RoundedCorners(dp6))
                .into(imageView)
            imageView.setShapeAppearanceModel(
                imageView.getShapeAppearanceModel().toBuilder()
                    .setAllCornerSizes(dp6.toFloat()).build()
            )
        } else {
            // Clearing the pending request stops a thumbnail still loading for a recycled row from
            // later replacing this icon.
            Glide.with(imageView).clear(imageView)
            imageView.setImageResource(iconRes(file.ext))
            // The corners are reset to 0 because the recycled view may still carry the rounded
            // shape from an image row.
            imageView.setShapeAppearanceModel(
                imageView.getShapeAppearanceModel().toBuilder()
                    .setAllCornerSizes(0.0f).build()
            )
        }

        // Only the first row hides the frame. Each later row shows it.
        if (position == 0) {
            layoutItemDownloaderBinding.frame.visibility = View.GONE
        } else {
            layoutItemDownloaderBinding.frame.visibility = View.VISIBLE
        }
    }
}
