/*
 * Returns a view model part chosen by kind: 0 the factory, 1 the store, any other value the
 * creation extras.
 */
package app.main.tasks

import com.ixvoro.quick.browser.ui.main.MainActivity

class ViewModelAccessor(private val activity: MainActivity, private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> activity.defaultViewModelProviderFactory
        1 -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    }
}
