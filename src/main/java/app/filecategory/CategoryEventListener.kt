package app.filecategory

import androidx.lifecycle.Observer
import com.ixvoro.quick.browser.ui.file.FileCategoryActivity

/**
 * The category screen's event observers: kind 0 a download removed, kind 1 a file deleted. Both
 * load the category again.
 */
class CategoryEventListener(val activity: FileCategoryActivity, val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        activity.onAfterInitialize()
    }
}
