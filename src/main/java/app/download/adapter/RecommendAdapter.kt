/*
 * Shows recommended websites as overlay cards inside the download list's recommendations row.
 * createViewHolder inflates the card layout and checks four views in turn, throwing for the first
 * one missing. bindViewHolder hides the title, writes the site name into the subtitle and loads
 * the site icon with Glide over a randomly chosen placeholder. Click handling is attached when
 * each RecommendItemHolder is built.
 */
package app.download.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.model.Website
import app.base.BaseAdapter
import app.binding.OverlayBinding
import app.launch.getIconResId
import app.shorts.GlideLoadListener
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.download.DownloadListActivity
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import kotlin.random.Random

class RecommendAdapter(val activity: DownloadListActivity) : BaseAdapter() {

    override fun bindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        website: Any?
    ) {
        // Null entries return early and leave the recycled card as it was; a non-null item that is
        // not a Website throws ClassCastException.
        val webInfo = website as Website? ?: return
        holder as RecommendItemHolder
        // Random.nextInt(6) yields 0 to 5, so the placeholder chosen by getIconResId can differ
        // between binds of the same site.
        val cardResId = getIconResId(Random.nextInt(6))
        val binding = holder.binding
        binding.title.text = webInfo.name?.substring(0)
        binding.title.visibility = View.GONE
        val loadUrl = webInfo.iconUrl
        val imageView = binding.image
        Glide.with(imageView)
            .load(loadUrl)
            .placeholder(cardResId)
            .addListener(GlideLoadListener(holder, 3))
            .into(imageView)
        binding.subtitle.text = webInfo.name
    }

    override fun createViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.card_item_overlay_backward, parent, false)
        // The nested checks run container, favicon, title, subtitle in that order. The first null
        // lookup sets missingId, and only that id is named in the exception.
        var missingId: Int
        val container = view.findViewById<FrameLayout>(R.id.container)
        if (container != null) {
            val favicon = view.findViewById<ShapeableImageView>(R.id.favicon)
            if (favicon != null) {
                val title = view.findViewById<TextView>(R.id.title)
                if (title != null) {
                    val subtitle = view.findViewById<TextView>(R.id.subtitle)
                    if (subtitle != null) {
                        return RecommendItemHolder(this, OverlayBinding(view as RelativeLayout, container, favicon, title, subtitle, 0))
                    }
                    missingId = R.id.subtitle
                } else {
                    missingId = R.id.title
                }
            } else {
                missingId = R.id.favicon
            }
        } else {
            missingId = R.id.container
        }
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
    }
}
