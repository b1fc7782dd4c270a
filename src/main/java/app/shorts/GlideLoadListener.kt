package app.shorts

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.download.adapter.RecommendItemHolder
import app.recommend.AddWebsiteViewHolder
import app.recommend.CategoryViewHolder
import app.recommend.GroupHeaderViewHolder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ixvoro.quick.browser.ui.torvibex.bookmark.RandomImageView
// Kinds 1, 4, 5 and 6: the image-save dialog (ImageSaveDialog, SaveImageBinding) is in no file of the first commit,
// and no file's MultiViewBinding2, PanelBinding or PlayerControlsBinding holds an ivImageWh:
/*
import android.graphics.Bitmap
import app.binding.MultiViewBinding2
import app.binding.PanelBinding
import app.binding.PlayerControlsBinding
import app.binding.SaveImageBinding
import app.dialog.BitmapSaveCoroutine
import app.dialog.ImageSaveDialog
import app.launch.appScope
import kotlinx.coroutines.launch
*/

/**
 * Glide request listener shared by several screens; [index] selects which
 * views are updated when a load fails or succeeds.
 */
internal class GlideLoadListener<T>(private val context: Any?, private val index:Int) :
    RequestListener<T> {

    /**
     * Receives the load exception: every branch here is the failure path.
     */
    override fun onLoadFailed(
        exception: GlideException?,
        model: Any?,
        target: Target<T>,
        isFirstResource: Boolean
    ): Boolean {
        // index must match the runtime type of context, or the cast throws ClassCastException.
        when(index){
            // On failure the image is removed from layout instead of showing an empty box.
            0->(context as AppCompatImageView).visibility = View.GONE
            /*
            1-> {
                val dlg = context as ImageSaveDialog
                (dlg.binding as SaveImageBinding).apply {
                    loadingView.visibility = View.GONE
                }
            }
            */
            2->{
                val img = context as RandomImageView
                img.imageLoaded = false
                // Redraw so the cleared imageLoaded flag takes effect.
                img.invalidate()
            }
            3->{
                // Indices 3, 7, 8 and any unlisted index show a fallback view on failure;
                // onResourceReady hides it again on success.
                val vh = context as RecommendItemHolder
                vh.binding.title.visibility = View.VISIBLE
            }
            /*
            4->{
                val mb = context as MultiViewBinding2
                mb.ivImageWh.visibility = View.GONE
            }
            5->{
                val pb=context as PanelBinding
                pb.ivImageWh.visibility=View.GONE
            }
            6->{
                val cb: PlayerControlsBinding = context as PlayerControlsBinding
                cb.ivImageWh.visibility = View.GONE
            }
            */
            7->{val img = context as CategoryViewHolder
                (img.binding.subtitle as TextView).visibility = View.VISIBLE}
            8->{
                val img = context as AddWebsiteViewHolder
                (img.binding.primaryText as TextView).visibility = View.VISIBLE
            }
            else->{
                val vh = context as GroupHeaderViewHolder
                vh.binding.titleText.visibility = View.VISIBLE
            }
        }
        return false
    }

    override fun onResourceReady(
        resource: T & Any,
        model: Any,
        target: Target<T>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        when(index){
            /*
            1->{
                val bm = resource as Bitmap
                val dlg = context as ImageSaveDialog
                val url = dlg.imageUrl
                // The name comes from the URL's hash code: a hash of -12 gives "-12.png", and a
                // null URL always gives "0.png".
                dlg.savedPath = "${url?.hashCode() ?: 0}.png"
                appScope.launch(block = BitmapSaveCoroutine(bm, dlg))
            }
            */
            3->{
                val vh = context as RecommendItemHolder
                vh.binding.title.visibility = View.GONE
            }
            7->{
                val img = context as CategoryViewHolder
                (img.binding.subtitle as TextView).visibility = View.GONE
            }
            8->{
                val img = context as AddWebsiteViewHolder
                (img.binding.primaryText as TextView).visibility = View.GONE
            }
            // These indices have nothing to do on success.
            0, 2, 4, 5, 6->{}
            else->{
                val vh = context as GroupHeaderViewHolder
                vh.binding.titleText.visibility = View.GONE
            }
        }
        return false
    }
}
