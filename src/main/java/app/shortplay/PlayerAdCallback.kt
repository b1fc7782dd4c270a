package app.shortplay

import app.ads4.AdCloseListener
import com.ixvoro.quick.browser.ui.video.ShortPlayerActivity

/**
 * The close of the short-video player's interstitial (shown once four pages were turned): the
 * page count starts again.
 */
class PlayerAdCallback(private val activity: ShortPlayerActivity) : AdCloseListener {

    override fun onAdClose() {
        activity.savedPosition = 0
    }

    override fun onAdLoaded2() {}

    override fun onAdFailed() {}
}
