package app.shorts

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import app.R
import app.base.AdapterItem
import app.binding.ShortItemBinding
import app.common.ClickBinder
import app.res.ColorUtils
import app.start.ClickHandler
import app.view.ViewFinder
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView

class ShortItemViewHolder(parent: ViewGroup) :
    AdapterItem<ShortItemBinding, ShortItemModel>(inflateBinding(parent)) {

    /**
     * Resolved once per holder and reused for the empty-logo, loading, error and exception cases.
     */
    val placeholderColor = ColorUtils.getColor(itemView.context, R.color.placeholder)

    override fun bind(model: ShortItemModel) {
        val data = model.entity
        binding.let {
            Glide.with(it.cover)
                .load(data.preferredImgPath).c()
                .n(R.drawable.placeholder)
                .h(R.drawable.placeholder)
                .into(it.cover)
            it.title.text = data.headline
            it.source.text = data.mediaName
            val icon = it.mediaSource
            val logoUrl = data.mediaIcon
            // A null or empty logo URL skips Glide and shows only the flat placeholder colour.
            if (logoUrl.isNullOrEmpty()) {
                icon.setBackgroundColor(placeholderColor)
            } else {
                // If the Glide call throws, the logo falls back to the placeholder colour instead
                // of failing the whole bind.
                try {
                    Glide.with(icon).load(data.mediaIcon)
                        .o(ColorDrawable(placeholderColor))
                        .i(ColorDrawable(placeholderColor)).into(icon)
                } catch (e: Throwable) {
                    icon.setBackgroundColor(placeholderColor)
                }
            }
            // The whole card root is the click target, not just the cover or title.
            ClickBinder.bindClick(ClickHandler(data, 5), it.root)
        }
    }
}

private fun inflateBinding(parent: ViewGroup): ShortItemBinding {
    val root = LayoutInflater.from(parent.context).inflate(
        R.layout.short_video_item,
        parent,
        false
    )
    // missingId always holds the ID checked last, so the exception names the first view that was
    // not found.
    var missingId = R.id.iv_short_video_cover
    val coverView = ViewFinder.findChildViewById(missingId, root) as AppCompatImageView?
    if (coverView != null) {
        missingId = R.id.news_logo
        val logoView = ViewFinder.findChildViewById(missingId, root) as ShapeableImageView?
        if (logoView != null) {
            missingId = R.id.news_logo_holder
            // news_logo_holder and layout_headline are only checked for presence; they are not
            // passed into the binding.
            if (ViewFinder.findChildViewById(missingId, root) as LinearLayout? != null) {
                missingId = R.id.layout_headline
                if (ViewFinder.findChildViewById(missingId, root) as LinearLayout? != null) {
                    missingId = R.id.tv_short_videos_title
                    val titleView = ViewFinder.findChildViewById(missingId, root) as TextView?
                    if (titleView != null) {
                        missingId = R.id.tv_source_time
                        val sourceView = ViewFinder.findChildViewById(missingId, root) as TextView?
                        if (sourceView != null) {
                            return ShortItemBinding(
                                root as CardView, coverView, logoView, titleView, sourceView
                            )
                        }
                    }
                }
            }
        }
    }
    // getResourceName returns the full resource name of the missing view for the message.
    val resourceName = root.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: $resourceName")
}
