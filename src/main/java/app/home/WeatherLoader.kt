/*
 * Loads current weather for HomeViewModel. It skips calls made within 500 ms of the last network
 * request, serves weather stored less than an hour ago, and otherwise sends the last known
 * coordinates and region to getClimateAtStart. ResultCollector type 1 stores and posts the result.
 */
package app.home

import api.model.ApiClient
import api.model.GeoRegion
import app.launch.KeyValueStore
import app.location.LocationUtils
import app.weather.WeatherUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import weather.CurrentWeather

class WeatherLoader(private val viewModel: HomeViewModel) {

    suspend fun load() {
        val now = System.currentTimeMillis()
        // lastRefreshTime is only set just before a network request, so serving from cache never
        // starts the 500 ms window.
        if (now - viewModel.lastRefreshTime < 500) return

        val (lat, lon) = LocationUtils.getLastLatLon()
        val (level, name) = LocationUtils.getLastRegion()
        // The cached weather is reused for up to one hour.
        val cached = KeyValueStore.hasKey("KEY_CURRENT_WEATHER") && System.currentTimeMillis() - KeyValueStore.getLong("KEY_CURRENT_WEATHER_TIME", 0L) < 3600000L
        if (cached) {
            val weather = KeyValueStore.getObject(CurrentWeather::class.java, "KEY_CURRENT_WEATHER")
            viewModel.weatherData.postValue(weather)
            return
        }

        viewModel.lastRefreshTime = System.currentTimeMillis()
        val request = GeoRegion(lat, lon, level, name)
        WeatherUtils.cacheRequest(request)

        // Errors are swallowed, leaving weatherData unchanged.
        ApiClient.service.getClimateAtStart(request)
            .flowOn(Dispatchers.IO)
            .catch { }
            .collect(ResultCollector(viewModel, 1))
    }
}
