/*
 * Each call returns one view-model piece of the activity: kind 0 the default factory, 1 the store,
 * any other kind the creation extras.
 */
package app.shorts

import com.ixvoro.quick.browser.ui.video.ShortMediaHomeActivity

class ActivityViewModelSource(
    val activity: ShortMediaHomeActivity,
    val kind: Int
) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        0 -> activity.getDefaultViewModelProviderFactory()
        1 -> activity.getViewModelStore()
        else -> activity.getDefaultViewModelCreationExtras()
    }
}
