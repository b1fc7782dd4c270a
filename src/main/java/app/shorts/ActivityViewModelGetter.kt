/*
 * Returns one ViewModel dependency of the activity per call: code 0 gives the factory, 1 the
 * store, and any other code the creation extras.
 */
package app.shorts

import com.ixvoro.quick.browser.ui.video.ShortPlayerActivity

internal class ActivityViewModelGetter(
    private val activity: ShortPlayerActivity,private val code: Int
) : () -> Any {
    override fun invoke(): Any = when(code){
        0-> activity.defaultViewModelProviderFactory
        1->activity.viewModelStore
        else-> activity.defaultViewModelCreationExtras
    }
}
