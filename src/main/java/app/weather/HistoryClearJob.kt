/*
 * Routes each emitted value, by the kind fixed at construction, into KeyValueStore and then into
 * the view model's live fields. In every branch the cache write comes before the live updates.
 */
package app.weather

import api.model.LocationAlerts
import api.model.SearchResultList
import api.model.WeatherReport
import app.launch.KeyValueStore
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector of the weather screen's replies, by kind: 0 a weather report, 1 the alerts of the
 * place, 2 the background image list. Each reply is cached and handed to the view model.
 */
class HistoryClearJob(private val viewModel: FolderListItem, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // A null report returns before anything is cached, so the last cached report and
                // the live values stay as they were. A non-null value of another type throws
                // ClassCastException at the cast.
                val report = value as WeatherReport? ?: return
                KeyValueStore.putValue(report, "KEY_WEATHER_CACHE")
                viewModel.currentLive.value = report.current
                viewModel.daysLive.value = report.daysList
                viewModel.hoursLive.value = report.hoursList
                viewModel.locationLive.value = report.location
                viewModel.detailsLive.value = report.details
            }
            1 -> {
                // Unlike kinds 0 and 2, null is not dropped here. The fetch time is still stamped,
                // the cached alerts are removed and alertsLive is set to null, so "no alerts"
                // clears both the cache and the screen.
                val alerts = value as LocationAlerts?
                KeyValueStore.putValue(System.currentTimeMillis(), "LAST_GET_WARNING_WEATHER")
                if (alerts != null) KeyValueStore.putValue(alerts, "KEY_WEATHER_ALERT_CACHE") else KeyValueStore.remove("KEY_WEATHER_ALERT_CACHE")
                viewModel.alertsLive.value = alerts
            }
            else -> {
                val list = value as SearchResultList? ?: return
                KeyValueStore.putValue(list, "KEY_WEATHERBG_CACHE")
                // The list and its save time are written as a pair, so a later read can tell how
                // old the cached list is.
                KeyValueStore.putValue(System.currentTimeMillis(), "KEY_WEATHERBG_CACHE_TIME")
                viewModel.backgroundLive.value = list
            }
        }
    }
}
