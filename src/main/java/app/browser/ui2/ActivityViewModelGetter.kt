/*
 * Returns, on each call, the activity's default view model factory for kind 0, its view model
 * store for kind 1, and its creation extras for any other kind.
 */
package app.browser.ui2

import com.ixvoro.quick.browser.ui.news.NewsDetailActivity

class ActivityViewModelGetter(
    private val activity: NewsDetailActivity,
    private val kind: Int
) : () -> Any {

    override fun invoke(): Any = when (kind) {
        0 -> activity.getDefaultViewModelProviderFactory()
        1 -> activity.viewModelStore
        else -> activity.getDefaultViewModelCreationExtras()
    }
}
