package app.start

import com.ixvoro.quick.browser.ui.start.StartActivity
import kotlinx.coroutines.delay

    // Starts the main screen after a short delay unless it already started or an ad is showing.
    suspend fun startActivityCheckCoroutine(startActivity: StartActivity, key: String) {
        delay(111L)
        // Same guard the animation-end listener checks before calling startMain(false).
        if (!startActivity.isMainStarted() && !startActivity.adShowing) {
            startActivity.startMain(false)
        }
    }
