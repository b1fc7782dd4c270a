/*
 * Starts loading an insert ad with the default plan, then after five seconds calls
 * startMain(true).
 */
package app.start

import app.ads4.AdManager
import app.ads4.VipPlan
import com.ixvoro.quick.browser.ui.start.StartActivity
import kotlinx.coroutines.delay

    suspend fun delayedStartCoroutine(startActivity: StartActivity) {
        AdManager.loadInsertAd(VipPlan.DEFAULT)
        delay(5000)
        startActivity.startMain(true)
    }
