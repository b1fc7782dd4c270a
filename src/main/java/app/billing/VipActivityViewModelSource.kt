/*
 * Returns a view-model piece by index: 0 gives the default factory, 1 the store, and any other
 * index the default creation extras.
 */
package app.billing

import com.ixvoro.quick.browser.ui.vip.VipActivity

class VipActivityViewModelSource(
    private val activity: VipActivity,
    private val index: Int,
) : Function0<Any?> {
    override fun invoke(): Any? = when (index) {
        0 -> activity.defaultViewModelProviderFactory
        1 -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    }
}
