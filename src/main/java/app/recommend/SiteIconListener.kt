package app.recommend

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Icon load of a recommend row: when the picture fails, the row's letter view (hidden while the
 * picture loads) shows instead; when it arrives, the letter view is hidden.
 */
class SiteIconListener(private val letterView: View) : RequestListener<Drawable> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        letterView.visibility = View.VISIBLE
        return false
    }

    override fun onResourceReady(
        resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean
    ): Boolean {
        letterView.visibility = View.GONE
        return false
    }
}
