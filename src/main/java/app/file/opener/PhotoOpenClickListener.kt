/*
 * Click handler for the photo viewer: action 0 goes back, 1 opens the delete dialog for the
 * activity's current info, and any other value shares the file shown on the pager.
 */
package app.file.opener

import android.view.View
import app.binding.PhotoPagerBinding
import com.ixvoro.quick.browser.file.PhotoOpenActivity
import java.io.File

class PhotoOpenClickListener(private val activity: PhotoOpenActivity, private val action: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (action) {
            0 -> {
                activity.onBackPressed()
            }
            1 -> {
                PhotoActions.showDeleteDialog(activity, activity.info)
            }
            else -> {
                // The pager's current position indexes the adapter items, which are cast to File;
                // an out-of-range position or a null item shares nothing.
                val currentItem = (activity.adapter.items.getOrNull(
                    (activity.binding as PhotoPagerBinding).pager.currentItem
                ) as File?)
                currentItem?.absolutePath?.let { path ->
                    PhotoActions.shareFiles(activity, listOf(path))
                }
            }
        }
    }
}
