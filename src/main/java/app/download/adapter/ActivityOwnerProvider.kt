/*
 * Returns one of the activity's ViewModel parts when called: kind 0 gives the default factory, 1
 * the store, and any other value the creation extras.
 */
package app.download.adapter

import com.ixvoro.quick.browser.ui.download.DownloadListActivity

class ActivityOwnerProvider(
    private val activity: DownloadListActivity, private val kind: Int
) : Function0<Any> {
    override fun invoke(): Any = when (kind) {
        0 -> activity.defaultViewModelProviderFactory
        1 -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    }
}
