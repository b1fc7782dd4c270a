/*
 * Returns the activity's view-model provider factory for selector 0, its view-model store for 1,
 * or its default creation extras for any other value, on each call.
 */
package app.garbage

import com.ixvoro.quick.browser.ui.garbage.ui.GarbageActivity

class ActivityProviderFunction(private val activity: GarbageActivity, private val selector: Int) : () -> Any {
    override fun invoke(): Any = when (selector) {
        0 -> activity.defaultViewModelProviderFactory
        1 -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    }
}
