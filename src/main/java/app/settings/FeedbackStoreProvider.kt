/*
 * Supplies the activity's ViewModel factory for index 0, its store for index 1 and its default
 * creation extras for any other index.
 */
package app.settings

import com.ixvoro.quick.browser.ui.mine.FeedbackActivity
import kotlin.jvm.internal.Lambda

class FeedbackStoreProvider(
    @JvmField val activity: FeedbackActivity,
    @JvmField val index: Int
) : Lambda<Any?>(
    0
), () -> Any? {
    override fun invoke(): Any? {
        return when (index) {
            0 -> activity.defaultViewModelProviderFactory
            1 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
