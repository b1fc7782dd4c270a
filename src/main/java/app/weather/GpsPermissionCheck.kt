package app.weather

import app.analytics.AnalyticsReporter
import app.location.LocationUtils
import com.ixvoro.quick.browser.weather.WeatherActivity
import kotlinx.coroutines.delay

// Polls once a second until location is enabled, then reloads the weather.
suspend fun gpsPermissionCheck(activity: WeatherActivity) {
    // Waits one second before the first check, then rechecks once a second with no upper limit on
    // attempts.
    delay(1000)
    while (true) {
        // If the activity is finishing or destroyed, polling stops and checkJob is cancelled, so
        // reloadWeather is never called on it.
        if (activity.isFinishing || activity.isDestroyed) {
            activity.checkJob?.cancel()
            return
        }
        if (LocationUtils.isLocationEnabled(activity)) break
        delay(1000)
    }
    AnalyticsReporter.logEvent("KiB_GPS_Permission_Opened")
    activity.reloadWeather()
}
