package app.start

import androidx.lifecycle.K_2
import app.ads.AdManager
import com.ixvoro.quick.browser.BaseApplication
import com.ixvoro.quick.browser.ui.start.StartActivity
import android.animation.Animator

class StartActivityObserver(
    val activity: StartActivity,
    val type: Int
) : K_2<Any?> {
    override fun a(p0: Any?){

        when (type) {
            0 ->{
                // All three checks must pass: ads ready, an ad loaded, and the loading animator
                // started or running. A null or ended animator drops the event.
                if (BaseApplication.adsReady) {
                    if (AdManager.hasLoadedAd()) {
                        val info: Animator? = activity.loadingAnimator
                        if (info != null) {
                            if (info.isRunning || info.isStarted) {
                                activity.onReady("AdLoadEvent")
                            }
                        }
                    }
                }
            }
            else ->{
                // Nothing happens when no loadJob is set.
                activity.loadJob?.a(null)
            }
        }

    }
}
