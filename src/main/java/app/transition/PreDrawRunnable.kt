package app.transition

import android.app.Activity
import android.view.View

/**
 * Runs before [view] is first drawn (OneShotPreDrawListener); kind 1 starts [activity]'s enter
 * transition, postponed until its list is laid out (SwitchTabActivity2).
 */
class PreDrawRunnable(val kind: Int, val view: View, val activity: Activity) : Runnable {
    override fun run() {
        activity.startPostponedEnterTransition()
    }
}
