/*
 * On a long press of a grid thumbnail, opens the activity's popup menu for the file at the
 * holder's layout position. It returns false, so the press is not reported as consumed.
 */
package app.filecategory

import android.view.View
import com.ixvoro.quick.browser.ui.file.FileCategoryActivity
import file.type.FileInfo

class FileItemLongClickListener(
    val activity: FileCategoryActivity,
    val adapter: MediaGridAdapter,
    val holder: MediaViewHolder
) : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        activity.showPopupMenu(
            adapter.items.get(holder.getLayoutPosition()) as FileInfo,
            v
        )
        return false
    }
}
