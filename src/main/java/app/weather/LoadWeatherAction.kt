/*
 * Loads weather data into the view model while holding its lock. It first builds a GeoRegion from
 * the last stored location and region, then either publishes a cached WeatherReport and alerts
 * from KeyValueStore or fetches the report through TransformingFlow. The warning request is
 * skipped when the last warning fetch was under three hours ago. Background images are then read
 * from cache or fetched. Network results go to HistoryClearJob with kinds 0, 1 and 2, and the
 * empty catch blocks swallow request errors.
 */
package app.weather

import api.model.ApiClient
import api.model.GeoRegion
import api.model.LocationAlerts
import api.model.SearchResultList
import api.model.WeatherReport
import api.model.languageBody
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import app.location.LocationUtils
import app.launch.KeyValueStore
import java.util.Calendar

class LoadWeatherAction(private val viewModel: FolderListItem) {
    suspend fun load() {
        val lock = viewModel.lock
        // The lock is released in the finally block, so an exception from any step still unlocks
        // it and a later load can proceed.
        lock.lock()
        try {
            // 请求信息
            val cacheHolder = Ref.ObjectRef<Any?>()
            // The run block lets return@run skip the report and warning requests while still
            // reaching the background image step below.
            run {
                // 缓存时间
                val cacheTime = KeyValueStore.getLong("KEY_WEATHER_CACHE_TIME", 0L)
                // 缓存时间
                val cacheCalendar = Calendar.getInstance()
                cacheCalendar.setTimeInMillis(cacheTime)
                // 最后定位信息
                val location = LocationUtils.getLastLatLon()
                val region = LocationUtils.getLastRegion()
                // 通过定位信息组装 GeoRegion
                val request = GeoRegion(location.first, location.second, region.first, region.second)
                // 缓存天气请求信息
                WeatherUtils.cacheRequest(request)
                // 保存天气请求信息
                cacheHolder.element = request
                // The cache is used only when regionVersion is not 0 (null counts as usable), a
                // cached report exists, it is at most 3,600,000 ms (one hour) old, and it falls in
                // the current hour of day. For example, a report cached at 10:50 and read at 11:10
                // is within the hour, but the hours differ, so the network is queried.
                if ((request.regionVersion == null || request.regionVersion != 0L)
                    /** 存在缓存 */
                    && KeyValueStore.hasKey("KEY_WEATHER_CACHE")
                    /** 缓存时间不超过 1 小时 */
                    && System.currentTimeMillis() - cacheTime <= 3600000L) {
                    /** 获取当前时间所在 24 小时的哪一小时 */
                    val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
                    /** 如果缓存中的时间和当前时间不在同一个小时，请求网络 */
                    if (hour == cacheCalendar.get(Calendar.HOUR_OF_DAY)) {
                        if (KeyValueStore.hasKey("KEY_WEATHER_CACHE")) {
                            val report = KeyValueStore.getObject(WeatherReport::class.java,
                                "KEY_WEATHER_CACHE") as WeatherReport?
                            if (report == null) {
                                // An entry that cannot be read as a WeatherReport is removed, so
                                // the next load fails the hasKey check and goes to the network.
                                KeyValueStore.remove("KEY_WEATHER_CACHE")
                            }
                            report?.let {
                                viewModel.currentLive.setValue(it.current)
                                viewModel.daysLive.setValue(it.daysList)
                                viewModel.hoursLive.setValue(it.hoursList)
                                viewModel.locationLive.setValue(it.location)
                                viewModel.detailsLive.setValue(it.details)
                            }
                            var alert = KeyValueStore.getObject(LocationAlerts::class.java,
                                "KEY_WEATHER_ALERT_CACHE") as LocationAlerts?
                            if (alert == null) {
                                KeyValueStore.remove("KEY_WEATHER_ALERT_CACHE")
                            }
                            // The alert is published even when null, which replaces any earlier
                            // alert value.
                            viewModel.alertsLive.setValue(alert)
                        }
                        return@run
                    }
                }
                val requestInfo = cacheHolder.element
                val request1 = requestInfo as GeoRegion?
                val apiService = ApiClient.service
                val call = apiService.getClimateParticulars(request1!!)
                // With kind 0, each response is saved with the request's cachedAt only if
                // viewModel.deferred is set and not cancelled, code is 0 and data is present; data
                // is emitted in every case.
                val flowOn = TransformingFlow(call, viewModel, cacheHolder, 0).flowOn(Dispatchers.IO)
                val exceptionHandlingFlow = flowOn.catch { }
                val historyClearCollectorj = HistoryClearJob(viewModel, 0)
                // collect suspends until the report request finishes, so the warning check runs
                // only afterwards.
                exceptionHandlingFlow.collect(historyClearCollectorj)
                /** 距上次获取预警不超过 3 小时，不再请求 */
                if (System.currentTimeMillis() - KeyValueStore.getLong("LAST_GET_WARNING_WEATHER",
                        0L) <= 10800000L) {
                    return@run
                }
                val weatherService = ApiClient.service
                val location2 = cacheHolder.element as GeoRegion?
                val unit = weatherService.getClimateWarning(location2!!).map { it.data }
                val flowOn1 = unit.flowOn(Dispatchers.IO)
                val exceptionHandlingFlow1 = flowOn1.catch { }
                val historyClearCollectorj1 = HistoryClearJob(viewModel, 1)
                exceptionHandlingFlow1.collect(historyClearCollectorj1)
            }
            // 604,800,000 ms is seven days; a missing or older background cache triggers a fetch.
            if (!KeyValueStore.hasKey("KEY_WEATHERBG_CACHE") || System.currentTimeMillis() - KeyValueStore.getLong("KEY_WEATHERBG_CACHE_TIME",
                    0L) > 604800000L) {
                /** 没有缓存或缓存超过一周，请求网络 */
                val call = ApiClient.service.getBackgroundImages(languageBody()).map { it.data }
                val flowOn = call.flowOn(Dispatchers.IO)
                val exceptionHandlingFlow = flowOn.catch { }
                val historyClearCollectorj = HistoryClearJob(viewModel, 2)
                exceptionHandlingFlow.collect(historyClearCollectorj)
            } else {
                var searchResultList = KeyValueStore.getObject(SearchResultList::class.java,
                    "KEY_WEATHERBG_CACHE") as SearchResultList?
                if (searchResultList == null) {
                    KeyValueStore.remove("KEY_WEATHERBG_CACHE")
                }
                // A null list is published when the cached entry could not be read.
                viewModel.backgroundLive.setValue(searchResultList)
            }
        } finally {
            lock.unlock(null as Any?)
        }
    }
}
