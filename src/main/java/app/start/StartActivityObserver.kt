/*
 * Reacts to observed changes for StartActivity. Type 0 may call onReady once an ad is loaded, and
 * any other type cancels the activity's loadJob.
 */
package app.start

import androidx.lifecycle.Observer
import app.ads4.AdManager
import com.ixvoro.quick.browser.BaseApplication
import com.ixvoro.quick.browser.ui.start.StartActivity
import android.animation.Animator

class StartActivityObserver(
    val activity: StartActivity,
    val type: Int
) : Observer<Any?> {
    override fun onChanged(value: Any?){

        when (type) {
            0 ->{
                if (BaseApplication.adsReady) {
                    if (AdManager.hasLoadedAd()) {
                        val info: Animator? = activity.loadingAnimator
                        if (info != null) {
                            // onReady runs only when ads are ready, an ad is loaded, and the
                            // loading animator exists and is started or running. If any check
                            // fails, the change is ignored.
                            if (info.isRunning || info.isStarted) {
                                activity.onReady("AdLoadEvent")
                            }
                        }
                    }
                }
            }
            else ->{
                activity.loadJob?.cancel(null)
            }
        }

    }
}
