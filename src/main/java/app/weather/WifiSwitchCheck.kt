package app.weather

import app.analytics.AnalyticsReporter
import app.launch.DeepLinkManager
import app.util2.AppContextHolder
import com.ixvoro.quick.browser.weather.WeatherActivity
import kotlinx.coroutines.delay

// Polls once a second until the network is available, then reloads the weather.
suspend fun wifiSwitchCheck(activity: WeatherActivity) {
    delay(1000)
    while (true) {
        // If the activity is finishing or destroyed, this returns without logging or reloading and
        // cancels checkJob.
        if (activity.isFinishing || activity.isDestroyed) {
            activity.checkJob?.cancel()
            return
        }
        // Only a validated network ends the loop.
        if (DeepLinkManager.isNetworkValidated(AppContextHolder.context())) break
        delay(1000)
    }
    AnalyticsReporter.logEvent("KiB_Wifi_Switch_Opened")
    activity.reloadWeather()
}
