/*
 * Builds the weather notification layouts and refreshes weather alerts, using blocking network
 * calls, so these methods must run off the main thread. buildWidget first gets a background list
 * from a seven-day KeyValueStore cache or the network. It then gets a weather report from an
 * hourly cache or the network and passes both to buildRemoteViews, which fills three RemoteViews
 * layouts and wraps them in a NotificationPayload. fetchWeatherAlerts stands apart and only writes
 * the alert response and its timestamps to KeyValueStore. State is shared through KeyValueStore
 * keys and the cachedBitmap field.
 */
package app.notification.remote

import common.dpToPx
import android.graphics.Bitmap
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import api.model.ApiClient
import api.model.ApiResponse
import api.model.GeoRegion
import api.model.LocationAlerts
import api.model.SearchResultList
import api.model.WeatherReport
import app.adid.SystemPropertyReader
import app.analytics.AnalyticsReporter
import app.launch.AppScope
import app.launch.KeyValueStore
import app.media.MediaHelper
import app.util2.AppContextHolder
import app.weather.WeatherUtils
import api.model.languageBody
import com.bumptech.glide.Glide
import com.ixvoro.quick.browser.R
import notification.NotificationPayload
import notification.NotifyHelper2
import weather.CurrentWeather
import weather.GeoLocation
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Apart from cachedBitmap, everything that outlives a call is kept in KeyValueStore.
 */
object WeatherWidgetHelper {

    /**
     * Horizontal padding for 12dp in pixels, computed once when the object is first used; applied
     * to the small and large layouts on older or MIUI devices.
     */
    val paddingPx = dpToPx(12)
    /**
     * Last bitmap Glide loaded. It is replaced only on a successful load, so after a failed load
     * it still holds the previous image while that call draws no background.
     */
    var cachedBitmap: Bitmap? = null

    /**
     * Returns the notification payload, or null when the cached report can't be read or the
     * network call fails or returns incomplete data. isWarm picks the warm layout variant and the
     * analytics label, and only the non-warm path records today's date.
     */
    fun buildWidget(region: GeoRegion, isWarm: Boolean): NotificationPayload? {
        var weatherBg: SearchResultList? = null
        val bgKey = "KEY_WEATHERBG_CACHE"
        // Reuses the background list for up to 604800000 ms (seven days). An unreadable cached
        // object is removed so the next call refetches it, but this call goes on with no
        // background.
        if (KeyValueStore.hasKey(bgKey) &&
            System.currentTimeMillis() - KeyValueStore.getLong("KEY_WEATHERBG_CACHE_TIME", 0L) <= 604800000
        ) {
            weatherBg = KeyValueStore.getObject(
                SearchResultList::class.java, bgKey
            ) as SearchResultList?
            if (weatherBg == null) KeyValueStore.remove(bgKey)
        } else {
            // A failure here is only logged: weatherBg stays null and the notification is still
            // built.
            try {
                val bgResp = ApiClient.service()
                    .getBackgroundImagesRx(languageBody())
                    .execute()
                val bgBody: ApiResponse<SearchResultList>? = bgResp.body()
                if (bgBody != null && bgBody.code == 0 && bgBody.data != null) {
                    weatherBg = bgBody.data
                    if (weatherBg != null) {
                        // The timestamp is written only when data arrived, so a failed fetch is
                        // retried on the next call.
                        KeyValueStore.putValue(weatherBg, bgKey)
                        KeyValueStore.putValue(System.currentTimeMillis(), "KEY_WEATHERBG_CACHE_TIME")
                    }
                }
            } catch (e: Exception) { e.printStackTrace() }
        }
        val cacheKey = "KEY_WEATHER_CACHE"
        val cacheTime = KeyValueStore.getLong("KEY_WEATHER_CACHE_TIME", 0)
        val cal = Calendar.getInstance()
        cal.timeInMillis = cacheTime
        // The cached report is used only if it is under one hour old and was saved in the same
        // clock hour as now. For example, saved at 9:50 and checked at 10:05 fails the hour test
        // and refetches, though only 15 minutes have passed.
        if (KeyValueStore.hasKey(cacheKey) &&
            System.currentTimeMillis() - cacheTime <= 3600000 &&
            Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == cal.get(Calendar.HOUR_OF_DAY)
        ) {
            val cached = KeyValueStore.getObject(
                WeatherReport::class.java, cacheKey
            ) as WeatherReport?
            if (cached == null) {
                KeyValueStore.remove(cacheKey)
                // An unreadable cache entry is dropped and this call gives up without trying the
                // network; the next call will fetch.
                return null
            }
            // Falls back to an empty string, which makes buildRemoteViews skip the image load and
            // use the regular icons.
            val desc = WeatherUtils.pickRandomDescription(cached.current, weatherBg) ?: ""
            val widget: NotificationPayload?
            if (isWarm) {
                widget = buildRemoteViews(
                    true, cached.location, cached.current, cached.hoursList, desc
                )
                AnalyticsReporter.logEventWithArg("Kib_push_show", "warmweather")
                com.google.firebase.messaging.p_2.t(AnalyticsReporter.messageConfig, "warmweather")
            } else {
                widget = buildRemoteViews(
                    false, cached.location, cached.current, cached.hoursList, desc
                )
                // Calendar.DATE is the day of the month, for example 17; only the non-warm path
                // stores it.
                val en = Calendar.getInstance().get(Calendar.DATE)
                KeyValueStore.putValue(en, "KEY_WEATHER_PUSH_TODAY_DATE")
                AnalyticsReporter.logEventWithArg("Kib_push_show", "todayweather")
                com.google.firebase.messaging.p_2.t(AnalyticsReporter.messageConfig, "todayweather")
            }
            return widget
        }
        try {
            // Blocking call. Any exception thrown here or while building falls through to return
            // null.
            val resp = ApiClient.service().getClimateParticularsRx(region).execute()
            val body: ApiResponse<WeatherReport>? = resp.body()
            // Rejects responses missing either the hourly list or the current conditions, and in
            // that case nothing is saved.
            if (body == null || body.code != 0 || body.data?.hoursList == null || body.data?.current == null) {
                return null
            }
            // This method never writes KEY_WEATHER_CACHE itself; storing the fresh report is left
            // to WeatherUtils.saveWeatherResponse.
            body.data?.let { WeatherUtils.saveWeatherResponse(it, region.cachedAt) }
            val unitI = body.data
            val desc = WeatherUtils.pickRandomDescription(unitI?.current, weatherBg) ?: ""
            val widget: NotificationPayload?
            if (isWarm) {
                widget = buildRemoteViews(true, unitI?.location, unitI?.current, unitI?.hoursList, desc)
                AnalyticsReporter.logEventWithArg("Kib_push_show", "warmweather")
                com.google.firebase.messaging.p_2.t(AnalyticsReporter.messageConfig, "warmweather")
            } else {
                widget = buildRemoteViews(false, unitI?.location, unitI?.current, unitI?.hoursList, desc)
                val en = Calendar.getInstance().get(Calendar.DATE)
                KeyValueStore.putValue(en, "KEY_WEATHER_PUSH_TODAY_DATE")
                AnalyticsReporter.logEventWithArg("Kib_push_show", "todayweather")
                com.google.firebase.messaging.p_2.t(AnalyticsReporter.messageConfig, "todayweather")
            }
            return widget
        } catch (e: Exception) { e.printStackTrace() }
        return null
    }

    /**
     * Returns true only when the response succeeded and its alert list is non-empty. Any
     * successful response, even with no alerts, is cached along with two timestamps. A failed or
     * throwing call caches nothing and returns false.
     */
    fun fetchWeatherAlerts(region: GeoRegion): Boolean {
        var success = false
        try {
            val resp = ApiClient.service().getClimateWarningRx(region).execute()
            val body: ApiResponse<LocationAlerts>? = resp.body()
            if (body != null && body.code == 0 && body.data != null) {
                val data = body.data
                if (data != null) {
                    // Computed in two steps, test then negate: null or an empty list gives false,
                    // and one or more alerts gives true.
                    success = data.alerts.isNullOrEmpty()
                    success = !success
                    KeyValueStore.putValue(data, "KEY_WEATHER_ALERT_CACHE")
                    KeyValueStore.putValue(System.currentTimeMillis(), "KEY_WEATHER_ALERT_CACHE_TIME")
                    KeyValueStore.putValue(System.currentTimeMillis(), "LAST_GET_WARNING_WEATHER")
                }
            }
        } catch (e: Exception) { e.printStackTrace() }
        return success
    }

    /**
     * Fills three layouts from the same data, in the order large (index 0), small (1) and minimal
     * (2). The icon string is loaded through Glide as a background image. When it is empty, the
     * regular weather icons are used and no background is set.
     */
    fun buildRemoteViews(
        isWarm: Boolean,
        location: GeoLocation?,
        current: CurrentWeather?,
        hours: ArrayList<CurrentWeather>?,
        icon: String
    ): NotificationPayload {
        val ctx = AppContextHolder.getContext()
        // The !! throws if AppContextHolder holds no context yet.
        val large = RemoteViews(ctx!!.packageName, R.layout.layout_remote_weather_large)
        val small = RemoteViews(ctx.packageName, R.layout.layout_remote_weather)
        val minimal = RemoteViews(ctx.packageName, R.layout.layout_remote_weather_min)
        // On Android 13 and later, except on MIUI, the titles frame in the small layout is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && SystemPropertyReader.isMiui.not()) {
            small.setViewVisibility(R.id.frTitles, View.GONE)
        }
        // Below Android 12, or on MIUI, the small and large layouts get paddingPx on the left and
        // right.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || SystemPropertyReader.isMiui) {
            small.setViewPadding(R.id.layoutRemoteWeather, paddingPx, 0, paddingPx, 0)
            large.setViewPadding(R.id.layoutRemoteWeather, paddingPx, 0, paddingPx, 0)
        }
        var remItv: Bitmap? = null
        if (icon.isNotEmpty()) {
            // submit().get() blocks until the image is ready, and Glide rejects it on the main
            // thread. The image is sized to screen width by 222dp. Any failure is swallowed and
            // remItv stays null, so the layouts get no background.
            try {
                cachedBitmap = Glide.with(ctx).asBitmap()
                    .load(icon)
                    .override(
                        AppScope.getSystemDisplayMetrics().widthPixels,
                        dpToPx(222)
                    )
                    .submit().get() as Bitmap?
                remItv = cachedBitmap
            } catch (e: Exception) { }
        }
        for ((index, view) in arrayOf(large, small, minimal).withIndex()) {
            // Content text color is applied only on Android 12 and later, only to the large and
            // small layouts, and only when MediaHelper.isBelowAndroid10 is false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && index != 2 && !MediaHelper.isBelowAndroid10) {
                MediaHelper.resolveNotificationStyle(ctx).applyContentTextColor(
                    view, R.id.tvRemoteTemp
                )
                MediaHelper.resolveNotificationStyle(ctx).applyContentTextColor(
                    view, R.id.tvRemoteTempUnit
                )
                MediaHelper.resolveNotificationStyle(ctx).applyContentTextColor(
                    view, R.id.tvRemoteLocation
                )
                MediaHelper.resolveNotificationStyle(ctx).applyContentTextColor(
                    view, R.id.tvRemoteMinMax
                )
                MediaHelper.resolveNotificationStyle(ctx).applyContentTextColor(
                    view, R.id.tvRemoteDescMin
                )
            }
            val conditionStr = current
            // Without current conditions, the text, icon and description fields keep their layout
            // defaults. The hourly row and the click handler are still set.
            if (conditionStr != null) {
                view.setTextViewText(R.id.tvRemoteTemp, conditionStr.getTempText())
                view.setTextViewText(R.id.tvRemoteTempUnit, WeatherUtils.getUnitSymbol())
                // 0 is View.VISIBLE: the severe block shows for severe conditions and always for
                // the warm variant.
                view.setViewVisibility(
                    R.id.layoutSevere,
                    if (conditionStr.isSevereWeather() || isWarm) 0 else View.GONE
                )
                (if (location != null) location.cityName else null).let {
                    view.setTextViewText(R.id.tvRemoteLocation, it ?: "")
                }
                if (index == 2) {
                    val minText = conditionStr.getTempMinText()
                    val maxText = conditionStr.getTempMaxText()
                    // The minimal layout appends the time as the AM/PM marker, two spaces, then
                    // 12-hour time. For example, min 12 and max 20 at 15:45 gives "12°/20° PM
                    // 03:45" in an English locale.
                    val timeLabel = SimpleDateFormat("a  hh:mm").format(Date())
                    view.setTextViewText(R.id.tvRemoteMinMax, "$minText°/$maxText° $timeLabel")
                } else {
                    // The other layouts put the unit symbol after both values instead of a bare
                    // degree sign.
                    view.setTextViewText(
                        R.id.tvRemoteMinMax,
                        "${conditionStr.getTempMinText()}${WeatherUtils.getUnitSymbol()}/${conditionStr.getTempMaxText()}${WeatherUtils.getUnitSymbol()}"
                    )
                }
                // The large layout always uses the regular icon; the others switch to the large
                // icon set when a background image was requested.
                if (index == 0) {
                    view.setImageViewResource(R.id.ivRemoteIcon, conditionStr.getWeatherIconRes())
                } else if (icon.isNotEmpty()) {
                    view.setImageViewResource(R.id.ivRemoteIcon, conditionStr.getWeatherIconLargeRes())
                } else {
                    view.setImageViewResource(R.id.ivRemoteIcon, conditionStr.getWeatherIconRes())
                }
                val weatherObj = conditionStr.weather
                val descText = (if (weatherObj != null) weatherObj.getLocalizedName() else null) ?: ""
                view.setTextViewText(R.id.tvRemoteDescMin, descText)
            }
            // only the third layout shows the next hours
            if (index == 2 && hours != null) {
                // Slots 1 to 5 read hours[1] to hours[5], and hours[0] is skipped. A list of three
                // entries fills slots 1 and 2 only, and later slots keep their defaults. dt is in
                // seconds and is multiplied by 1000 for milliseconds; a null dt becomes 0. Each
                // label is the hour from getHourOfDay with the current entry's timezoneOffset plus
                // "H", for example "14H".
                if (hours.size > 1) {
                    val h1 = hours[1]
                    val dt1 = (h1.dt ?: 0L) * 1000
                    view.setTextViewText(
                        R.id.tvRemoteHourLabel1,
                        "${WeatherUtils.getHourOfDay(current?.timezoneOffset ?: 0, dt1)}H"
                    )
                    view.setTextViewText(R.id.tvRemoteTemp1, h1.getTempText() + "°")
                    if (icon.isNotEmpty()) {
                        view.setImageViewResource(R.id.ivRemoteMinIcon1, h1.getWeatherIconLargeRes())
                    } else {
                        view.setImageViewResource(R.id.ivRemoteMinIcon1, h1.getWeatherIconRes())
                    }
                }
                if (hours.size > 2) {
                    val h2 = hours[2]
                    val dt2 = (h2.dt ?: 0L) * 1000
                    view.setTextViewText(
                        R.id.tvRemoteHourLabel2,
                        "${WeatherUtils.getHourOfDay(current?.timezoneOffset ?: 0, dt2)}H"
                    )
                    view.setTextViewText(R.id.tvRemoteTemp2, h2.getTempText() + "°")
                    if (icon.isNotEmpty()) {
                        view.setImageViewResource(R.id.ivRemoteMinIcon2, h2.getWeatherIconLargeRes())
                    } else {
                        view.setImageViewResource(R.id.ivRemoteMinIcon2, h2.getWeatherIconRes())
                    }
                }
                if (hours.size > 3) {
                    val h3 = hours[3]
                    val nxtDt3Ts = (h3.dt ?: 0L) * 1000
                    view.setTextViewText(
                        R.id.tvRemoteHourLabel3,
                        "${WeatherUtils.getHourOfDay(current?.timezoneOffset ?: 0, nxtDt3Ts)}H"
                    )
                    view.setTextViewText(R.id.tvRemoteTemp3, h3.getTempText() + "°")
                    if (icon.isNotEmpty()) {
                        view.setImageViewResource(R.id.ivRemoteMinIcon3, h3.getWeatherIconLargeRes())
                    } else {
                        view.setImageViewResource(R.id.ivRemoteMinIcon3, h3.getWeatherIconRes())
                    }
                }
                if (hours.size > 4) {
                    val h4 = hours[4]
                    val nxtDt4Ts = (h4.dt ?: 0L) * 1000
                    view.setTextViewText(
                        R.id.tvRemoteHourLabel4,
                        "${WeatherUtils.getHourOfDay(current?.timezoneOffset ?: 0, nxtDt4Ts)}H"
                    )
                    view.setTextViewText(R.id.tvRemoteTemp4, h4.getTempText() + "°")
                    if (icon.isNotEmpty()) {
                        view.setImageViewResource(R.id.ivRemoteMinIcon4, h4.getWeatherIconLargeRes())
                    } else {
                        view.setImageViewResource(R.id.ivRemoteMinIcon4, h4.getWeatherIconRes())
                    }
                }
                if (hours.size > 5) {
                    val h5 = hours[5]
                    val nxtDt5Ts = (h5.dt ?: 0L) * 1000
                    view.setTextViewText(
                        R.id.tvRemoteHourLabel5,
                        "${WeatherUtils.getHourOfDay(current?.timezoneOffset ?: 0, nxtDt5Ts)}H"
                    )
                    view.setTextViewText(R.id.tvRemoteTemp5, h5.getTempText() + "°")
                    if (icon.isNotEmpty()) {
                        view.setImageViewResource(R.id.ivRemoteMinIcon5, h5.getWeatherIconLargeRes())
                    } else {
                        view.setImageViewResource(R.id.ivRemoteMinIcon5, h5.getWeatherIconRes())
                    }
                }
            }
            // Every layout gets the same click intent; its first argument is "1" for the warm
            // variant and "0" otherwise.
            val typeWeather = NotifyHelper2.TYPE_WEATHER
            view.setOnClickPendingIntent(
                R.id.layoutRemoteWeather,
                NotifyHelper2.buildPendingIntent(
                    if (isWarm) "1" else "0",
                    typeWeather,
                    NotifyHelper2.DELAY_SHORT_MS + NotifyHelper2.TYPE_304,
                    0,
                    NotifyHelper2.TYPE_304
                )
            )
            // The background bitmap goes only on the small and minimal layouts, and is skipped if
            // it has already been recycled.
            if (index != 0 && remItv != null && !remItv.isRecycled) {
                view.setImageViewBitmap(R.id.ivRemBackground, remItv)
            }
        }
        // On Android 12 and later, the large layout fills both positions after the minimal one;
        // older versions put the small layout there instead.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            NotificationPayload(
                NotifyHelper2.TYPE_304,
                ctx.getString(2131952611), minimal, large, large, "weather"
            )
        } else {
            NotificationPayload(
                NotifyHelper2.TYPE_304,
                ctx.getString(2131952611), minimal, small, small, "weather"
            )
        }
    }
}
