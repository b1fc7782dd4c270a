/*
 * Pager adapter for PhotoOpenActivity that shows each File item through Glide in the page's photo
 * view. createViewHolder inflates one page layout per holder, and bindViewHolder fills it for each
 * position.
 */
package app.file.opener

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseAdapter
import app.viewholder.PhotoViewHolder
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.file.PhotoOpenActivity
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import java.io.File

class PhotoPagerAdapter(private val activity: PhotoOpenActivity) : BaseAdapter() {

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        val viewHolder = holder as PhotoViewHolder
        // A null item passes a null model to Glide instead of skipping the load.
        val file = item as File?
        val request = Glide.with(context).load(if (file != null) Uri.fromFile(file) else null)
        // Look up the photo view, caching it in the holder
        val views = viewHolder.views
        var photoView = views.get(R.id.photoView) as View?
        if (photoView == null) {
            val found = viewHolder.itemView.findViewById<View>(R.id.photoView)
            if (found != null) {
                views.put(R.id.photoView, found)
            }
            photoView = found
        }
        // A layout without the photo view fails hard here rather than showing a blank page.
        if (photoView == null) {
            throw IllegalStateException("No view found with id 2131363250")
        }
        request.into(photoView as ImageView)
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because the RecyclerView adds the page view to the parent itself.
        val view = LayoutInflater.from(parent.context).inflate(2131558936, parent, false)
        val holder = PhotoViewHolder(view)
        // The tap listener is attached once per created holder, not on every bind.
        // app.tasks.RequestDispatcher stays out (README) and has no photo-tap case:
        // holder.itemView.findViewById<PhotoView>(R.id.photoView).setOnPhotoTapListener(RequestDispatcher(activity, 13))
        return holder
    }
}
