package app.weather

import android.content.Intent
import android.provider.Settings
import androidx.lifecycle.lifecycleScope
import com.ixvoro.quick.browser.weather.WeatherActivity
import kotlinx.coroutines.launch

/**
 * The weather screen's callback that TabActionHandler kind 5 hands the location sheet (kind 1, its
 * one use): the sheet's button opens the system's location settings, and the screen polls until
 * location is on (gpsPermissionCheck), then reloads.
 */
class DismissCallback(val activity: WeatherActivity, val kind: Int) : () -> Unit {
    override fun invoke() {
        activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        if (activity.checkJob == null) activity.checkJob = activity.lifecycleScope.launch { gpsPermissionCheck(activity) }
    }
}
