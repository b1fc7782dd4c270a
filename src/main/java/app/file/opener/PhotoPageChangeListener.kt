/*
 * Keeps PhotoOpenActivity.info in step with the pager, so the delete action, which reads info,
 * targets the page being shown.
 */
package app.file.opener

import androidx.viewpager2.widget.ViewPager2
import app.format.FileNameFormatter
import com.ixvoro.quick.browser.file.PhotoOpenActivity
import java.io.File

class PhotoPageChangeListener(private val activity: PhotoOpenActivity) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        activity.adapter.items.isEmpty()
        val currentFile = (activity.adapter.items.getOrNull(position) as File?)
        // A position with no item leaves an empty path and passes a null name to the formatter.
        activity.info.path = currentFile?.absolutePath ?: ""
        activity.info.suffixName = FileNameFormatter.format(currentFile?.name)
    }
}
