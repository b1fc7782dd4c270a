/*
 * Inflates and binds one short-item row showing a News entity's cover image, headline, source name
 * and media logo, and sets a click handler on the row's root. The constructor gets its binding
 * from inflateBinding. That function looks up each required child view in turn and builds the
 * binding only when all of them exist; otherwise it throws, naming the first missing ID. bind then
 * casts the item to ShortItemModel and fills the views, using a placeholder color for the logo
 * when there is no logo URL or its load fails.
 */
package app.shorts

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import com.ixvoro.quick.browser.R
import app.adapter.AdapterItem
import app.click.ClickBinder
import app.start.ClickHandler
import app.binding.ShortItemBinding
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView

class ShortItemViewHolder(parent: ViewGroup) :
    AdapterItem<ShortItemBinding>(inflateBinding(parent)) {

    /**
     * Resolved once per holder from the row's context and reused as the logo fallback on every
     * bind.
     */
    val placeholderColor = ContextCompat.getColor(itemView.context, R.color.placeholder)

    override fun bind(item: Any) {
        // Throws ClassCastException if the adapter passes anything other than a ShortItemModel.
        val data = (item as ShortItemModel).entity
        binding.let {
            Glide.with(it.cover)
                .load(data.preferredImgPath).centerCrop()
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(it.cover)
            it.title.text = data.headline
            it.source.text = data.mediaName
            val icon = it.mediaSource
            val logoUrl = data.mediaIcon
            // With no logo URL, any pending Glide request on the logo view is cleared first, so a
            // recycled row does not later show the previous item's logo over the placeholder
            // color.
            if (logoUrl.isNullOrEmpty()) {
                Glide.with(icon).clear(icon)
                icon.setBackgroundColor(placeholderColor)
            } else {
                // A throw from Glide while starting the load is caught and falls back to the flat
                // placeholder color.
                try {
                    Glide.with(icon).load(data.mediaIcon)
                        .placeholder(ColorDrawable(placeholderColor))
                        .error(ColorDrawable(placeholderColor)).into(icon)
                } catch (e: Throwable) {
                    icon.setBackgroundColor(placeholderColor)
                }
            }
            // The handler is rebuilt on each bind so that it carries the entity currently shown in
            // this recycled row.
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
    // missingId is set before each lookup, so when a lookup returns null it still holds the ID
    // that was not found, and the error at the end names it.
    var missingId = R.id.iv_short_video_cover
    val coverView = ViewBindings.findChildViewById<View>(root, missingId) as AppCompatImageView?
    if (coverView != null) {
        missingId = R.id.news_logo
        val logoView = ViewBindings.findChildViewById<View>(root, missingId) as ShapeableImageView?
        if (logoView != null) {
            missingId = R.id.news_logo_holder
            // The two LinearLayout containers are only checked for presence; they are not passed
            // to the binding.
            if (ViewBindings.findChildViewById<View>(root, missingId) as LinearLayout? != null) {
                missingId = R.id.layout_headline
                if (ViewBindings.findChildViewById<View>(root, missingId) as LinearLayout? != null) {
                    missingId = R.id.tv_short_videos_title
                    val titleView = ViewBindings.findChildViewById<View>(root, missingId) as TextView?
                    if (titleView != null) {
                        missingId = R.id.tv_source_time
                        val sourceView = ViewBindings.findChildViewById<View>(root, missingId) as TextView?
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
    // Reached only when some lookup returned null; for example, a layout without tv_source_time
    // fails here with that resource name in the message.
    val resourceName = root.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: $resourceName")
}
