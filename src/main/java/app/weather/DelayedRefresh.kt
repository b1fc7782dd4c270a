/*
 * Waits 500 ms, then calls refresh(false) only if the activity is neither finishing nor destroyed.
 */
package app.weather

import com.ixvoro.quick.browser.weather.WeatherActivity
import kotlinx.coroutines.delay

suspend fun delayedRefresh(activity: WeatherActivity) {
    delay(500)
    if (!activity.isFinishing && !activity.isDestroyed) {
        activity.refresh(false)
    }
}
