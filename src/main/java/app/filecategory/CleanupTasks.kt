package app.filecategory

import android.app.Activity
import android.content.Intent
import com.ixvoro.quick.browser.ui.file.FileCategoryActivity

/**
 * Runs once storage access is granted for a category row of the files tab: opens the category
 * screen. mode is the row's category (0 images, 1 APKs, 2 videos, 3 music, 4 documents,
 * 5 archives); KEY_CATEGORY_TYPE takes the loader's number for it (CategoryFilesLoader).
 */
class CleanupTasks(val activity: Activity, val mode: Int) : (Boolean) -> Unit {

    override fun invoke(granted: Boolean) {
        val type = when (mode) {
            0 -> 0
            1 -> 3
            2 -> 1
            3 -> 4
            4 -> 2
            else -> 5
        }
        activity.startActivity(Intent(activity, FileCategoryActivity::class.java).putExtra("KEY_CATEGORY_TYPE", type))
    }
}
