/*
 * Glide listener for a home tile's icon. It touches the tile only while the tile's image view
 * still carries the tag this load started with, so a holder rebound to another URL ignores stale
 * results. On success it shows the drawable on a white bordered frame. On failure it swaps the
 * image for the text's first letter.
 */
package app.web.home

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ixvoro.quick.browser.R
import java.util.Locale

class IconLoadListener : RequestListener<Drawable> {
    /**
     * Set to 1 by the four-argument constructor, which setIcon uses, and to 0 by the
     * three-argument one. Both branches below give the same result.
     */
    private val mode: Int
    private val holder: ItemViewHolder
    /**
     * Expected value of the image view's tag; setIcon sets both to the same URL.
     */
    private val tag: String
    /**
     * Source of the fallback letter shown when loading fails.
     */
    private val text: String

    constructor(tag: String, holder: ItemViewHolder, pageUrl: String, text: String) {
        this.mode = 1
        this.tag = tag
        this.holder = holder
        this.text = text
    }

    constructor(holder: ItemViewHolder, tag: String, text: String) {
        this.mode = 0
        this.holder = holder
        this.tag = tag
        this.text = text
    }

    /**
     * Shows the uppercased first letter in place of the image, e.g. "news" gives "N". Empty text
     * shows nothing.
     */
    override fun onLoadFailed(error: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        if (mode == 0) {
            // A mismatch means the holder was rebound, for example setIcon set the tag to "none"
            // or to another URL, so the old result is dropped.
            if (holder.binding.image.tag == tag) {
                val current = "" + text.take(1).uppercase(Locale.ROOT)

                holder.binding.image.visibility = View.GONE
                holder.binding.title.visibility = View.VISIBLE
                holder.binding.title.text = current
            }

        } else {
            holder.binding.image.tag.toString()
            if (holder.binding.image.tag == tag) {

                val current = "" + text.take(1).uppercase(Locale.ROOT)


                holder.binding.title.visibility = View.VISIBLE
                holder.binding.image.visibility = View.GONE
                holder.binding.title.text = current
            }

        }
        // Glide goes on to its own error handling.
        return false
    }

    override fun onResourceReady(result: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        val imageResource = result

        if (mode == 0) {
            if (holder.binding.image.tag == tag) {

                holder.binding.image.setImageDrawable(imageResource)
                // Replaces the slot background that setIcon put on the frame.
                holder.binding.frame.setBackgroundResource(R.drawable.white_solid_border_background)
            }

        } else {
            holder.binding.image.tag.toString()

            if (holder.binding.image.tag == tag) {

                holder.binding.image.setImageDrawable(imageResource)
                holder.binding.frame.setBackgroundResource(R.drawable.white_solid_border_background)
            }

        }
        // The drawable is placed above only while the tag matches, so Glide must not place it.
        return true
    }
}
