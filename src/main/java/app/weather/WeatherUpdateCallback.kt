/*
 * Routes one Function1 entry point to a WeatherActivity update chosen by the type fixed at
 * construction, so a single class can act as the observer for several data streams and as several
 * click handlers. Types 0 to 5 and the default branch cast the value to a list, location, alerts,
 * background config, state or current weather and write it into activity.binding. Types 6 to 17
 * ignore the value or use it as the clicked View, and act on the activity or its view model. The
 * background image depends on both the current weather and the background config, so it is loaded
 * from whichever of the two arrives second. A private helper blends the colours of the AQI gauge.
 */
package app.weather

import android.animation.ArgbEvaluator
import api.model.LocationAlerts
import api.model.SearchResultList
import app.launch.KeyValueStore
import app.util2.AppContextHolder
import androidx.core.content.ContextCompat
import kotlinx.coroutines.launch
import ui.popup.AnchoredPopupWindow
import ui.popup.ListPopup
import ui.popup.PopupItem
import weather.CurrentWeather
import weather.GeoLocation
import android.content.Intent
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.ixvoro.quick.browser.weather.WeatherActivity
import com.bumptech.glide.Glide
import app.dispatch.ControllerRef

/** Shared observer and click callback of [WeatherActivity]; [type] selects what it handles. */
class WeatherUpdateCallback(val activity: WeatherActivity, val type: Int) : Function1<Any?, Unit> {

    /**
     * Any type outside 0 to 17 falls through to the else branch, which treats the value as the
     * current CurrentWeather.
     */
    override fun invoke(value: Any?) {
        when (type) {
            0 -> {
                // The list goes to submitList even when it is null or empty. The summary fields
                // change only when there is a first item.
                val list = value as ArrayList<*>?
                (activity.binding.rvDaily.adapter as DailyAdapter).submitList(list as List<Any>?)
                if (list != null && list.size > 0) {
                    val binding = activity.binding
                    // Sunrise, sunset, temperature range, daylight and precipitation all come from
                    // the first day, list[0].
                    binding.tvSunrise.text = (list[0] as CurrentWeather).getSunriseTime()
                    binding.tvSunset.text = (list[0] as CurrentWeather).getSunsetTime()
                    // For example, a min of "12" and a max of "20" give "12/20" followed by the
                    // unit symbol.
                    binding.tvTempRange.text = (list[0] as CurrentWeather).getTempMinText() + "/" +
                            (list[0] as CurrentWeather).getTempMaxText() + WeatherUtils.getUnitSymbol()
                    val sys = (list[0] as CurrentWeather).sys
                    // A missing sys or daylightDuration gives an empty string, and then neither
                    // span is applied.
                    val daylight = SpannableString(sys?.daylightDuration?.toString() ?: "")
                    // Enlarge the "H" and "M" markers together with the digit before them
                    val hourIndex = daylight.indexOf("H")
                    // The check > 0 makes sure a character comes before the marker. In "10H30M"
                    // the H is at index 2, so the span covers indexes 1 to 2, "0H"; flag 33 is
                    // SPAN_EXCLUSIVE_EXCLUSIVE and the size is 18dp. indexOf finds only the first
                    // H.
                    if (hourIndex > 0) {
                        daylight.setSpan(AbsoluteSizeSpan(18, true), hourIndex - 1, hourIndex + 1, 33)
                    }
                    val minuteIndex = daylight.indexOf("M")
                    // In "10H30M" the M is at index 5, so the span covers indexes 4 to 5, "0M".
                    if (minuteIndex > 0) {
                        daylight.setSpan(AbsoluteSizeSpan(18, true), minuteIndex - 1, minuteIndex + 1, 33)
                    }
                    binding.tvDaylight.text = daylight
                    binding.tvPrecipitation.text = (list[0] as CurrentWeather).getPrecipitationChance().toString() + "%"
                }
            }
            1 -> {
                // The hourly list goes straight to its adapter and has no summary fields.
                val list = value as ArrayList<*>?
                (activity.binding.rvHourly.adapter as HourlyAdapter).submitList(list as List<Any>?)
            }
            2 -> {
                val location = value as GeoLocation?
                if (location != null) {
                    activity.binding.tvCity.text = location.cityName
                }
            }
            3 -> {
                val alerts = value as LocationAlerts?
                if (alerts != null) {
                    val list = alerts.alerts
                    // This callback only ever shows the alert layout, so a later null or empty
                    // alert list does not hide it again.
                    if (list != null && !list.isEmpty()) {
                        activity.binding.alertLayout.visibility = View.VISIBLE
                        val binding = activity.binding
                        // One alert is picked at random on each update. nextInt(size) returns 0 to
                        // size-1, and the list is known to be non-empty at this point.
                        binding.tvAlert.text = list[kotlin.random.Random.nextInt(list.size)].headlineText
                        // Selecting the TextView lets it scroll if the layout gives it marquee
                        // ellipsizing.
                        activity.binding.tvAlert.isSelected = true
                    }
                }
            }
            4 -> {
                // The config arrives here, but choosing an image also needs the current weather
                // from the view model. Until that exists nothing happens, and the else branch
                // loads the image later instead.
                val config = value as SearchResultList?
                val weather = activity.viewModel.currentWeather.value as CurrentWeather?
                if (weather != null) {
                    val imageUrl = WeatherUtils.pickRandomDescription(weather, config) ?: ""
                    if (imageUrl.length > 0) {
                        // Only this path passes the chosen URL to KeyValueStore with "WEATHER_BG".
                        // The else branch loads an image without storing it.
                        KeyValueStore.putValue(imageUrl, "WEATHER_BG")
                        Glide.with(activity).load(imageUrl).placeholder(2131755013).centerCrop()
                            .listener(ImageFadeListener(activity, 1)).into(activity.binding.ivBackground)
                    }
                }
            }
            5 -> {
                val state = value as WeatherState?
                if (state != null) {
                    // The weather and the detail are applied separately, so the detail text
                    // updates even when weather is null.
                    val weather = state.weather
                    if (weather != null) {
                        activity.binding.tvTemp.text = weather.getTempText() + "°"
                        val binding = activity.binding
                        val time = (weather.dt ?: 0L) * 1000
                        val date: String = try {
                            // The date is formatted as "MM/dd" at the location's offset. Any
                            // failure shows "--" instead.
                            WeatherUtils.createOffsetFormat(weather.timezoneOffset, "MM/dd").format(time)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            "--"
                        }
                        binding.tvDate.text = date
                    }
                    activity.binding.tvDetail.text = state.detail.toString()
                }
            }
            6 -> {
                // After opening the system Wi-Fi settings, any earlier check job is cancelled
                // before a new one starts, so at most one runs. lifecycleScope cancels it when the
                // activity is destroyed.
                activity.startActivity(Intent("android.settings.WIFI_SETTINGS"))
                activity.wifiCheckJob?.cancel(null)
                activity.wifiCheckJob = activity.lifecycleScope.launch { wifiSwitchCheck(activity) }
            }
            7 -> activity.onBackPressed()
            8 -> activity.requestLocation(true)
            // Types 9 to 13 and 17 each show an info tip at the clicked View using two string
            // resources. The value must be a View, or the cast throws.
            9 -> activity.showInfoTip(value as View, activity.getString(2131952553), activity.getString(2131952554))
            10 -> activity.showInfoTip(value as View, activity.getString(2131952565), activity.getString(2131952566))
            11 -> activity.showInfoTip(value as View, activity.getString(2131952531), activity.getString(2131952532))
            12 -> activity.showInfoTip(value as View, activity.getString(2131952584), activity.getString(2131952585))
            13 -> activity.showInfoTip(value as View, activity.getString(2131952599), activity.getString(2131952605))
            14 -> {
                // The flag is cleared before loading, so repeated type-14 calls reload only once
                // per pending request.
                if (activity.pendingLocationRefresh) {
                    activity.pendingLocationRefresh = false
                    activity.viewModel.loadWeather()
                }
            }
            // Type 15 reloads every time, with no flag check.
            15 -> activity.viewModel.loadWeather()
            16 -> {
                // Builds a two-item popup and keeps it in activity.unitPopup, then shows it
                // anchored to rlUnit.
                val itemList = ArrayList<PopupItem>()
                itemList.add(PopupItem(0, 2131951626))
                itemList.add(PopupItem(0, 2131951627))
                val listPopup = ListPopup(activity, itemList, ControllerRef(activity))
                activity.unitPopup = listPopup
                val anchor = activity.binding.rlUnit
                AnchoredPopupWindow.showAnchored(listPopup, anchor, 2, 3, 32)
            }
            17 -> activity.showInfoTip(value as View, activity.getString(2131952606), activity.getString(2131952607))
            else -> {
                val weather = value as CurrentWeather?
                if (weather != null) {
                    val binding = activity.binding
                    binding.tvCurrentTemp.text = weather.getTempText()
                    binding.tvTempUnit.text = WeatherUtils.getUnitSymbol()
                    binding.tvDescription.text = weather.weather?.getDescription()
                    binding.tvWind.text = weather.wind?.getSpeedText()
                    binding.tvHumidityDesc.text = weather.main?.getHumidityText()
                    binding.tvHumidity.text = "${weather.main?.humidity?.toInt() ?: 0}%"
                    // Missing components give an AQI of 0. toInt drops the fraction.
                    val aqi = weather.components?.calculateAqiPm25()?.toInt() ?: 0
                    binding.tvAqi.text = aqi.toString()
                    val aqiView = binding.aqiView
                    val max = aqiView.maxValue
                    // Only the top is clamped. For example, with maxValue 300 an AQI of 420
                    // becomes 300 and the progress is 1.0, while an AQI of 75 gives 0.25.
                    val clamped = if (aqi > max) max else aqi
                    aqiView.progress = clamped.toFloat() / max
                    // Blend the gauge colour within the AQI band the value falls in
                    if (clamped >= 0 && clamped < 50) {
                        val start = ContextCompat.getColor(aqiView.context, 2131099749)
                        val end = ContextCompat.getColor(aqiView.context, 2131099750)
                        aqiView.progressColor = evaluateColor(aqi / aqiView.segmentRange, start, end)
                    } else if (50 <= clamped && clamped < 100) {
                        val start = ContextCompat.getColor(aqiView.context, 2131099750)
                        val end = ContextCompat.getColor(aqiView.context, 2131099751)
                        // For example, an AQI of 75 gives (75 - 50) / 50 = 0.5, halfway between
                        // the two colours.
                        aqiView.progressColor = evaluateColor((aqi - 50) / 50.0f, start, end)
                    } else if (100 <= clamped && clamped < 150) {
                        val start = ContextCompat.getColor(aqiView.context, 2131099751)
                        val end = ContextCompat.getColor(aqiView.context, 2131099752)
                        aqiView.progressColor = evaluateColor((aqi - 100) / 50.0f, start, end)
                    } else {
                        val start = ContextCompat.getColor(aqiView.context, 2131099752)
                        val end = ContextCompat.getColor(aqiView.context, 2131099753)
                        // The last band spans 150 to 250 and is capped at 1. For example, 200
                        // gives 0.5, and any value of 250 or more takes the end colour.
                        aqiView.progressColor = evaluateColor(((clamped - 150) / 100.0f).coerceAtMost(1f), start, end)
                    }
                    // These flags together with postInvalidate make the gauge redraw with the new
                    // progress and colour.
                    aqiView.hasValue = true
                    aqiView.needsRedraw = true
                    aqiView.postInvalidate()
                    val level = weather.main?.aqi ?: 0
                    val context = AppContextHolder.getAppContext()
                    // Levels 1 to 5 each map to a string. A missing level (0) or any other value
                    // reuses the string for level 2.
                    val levelText = when (level) {
                        1 -> context.getString(2131952538)
                        2 -> context.getString(2131952535)
                        3 -> context.getString(2131952534)
                        4 -> context.getString(2131952536)
                        5 -> context.getString(2131952537)
                        else -> context.getString(2131952535)
                    }
                    binding.tvAqiLevel.text = levelText
                    val uvText = weather.uviDescription
                    // The UV index is truncated to an Int, with 0 when missing, and the
                    // description follows directly. For example, 6.7 with "X" gives "6X", and only
                    // "X" is enlarged.
                    val uvString = SpannableString(
                        "${(weather.uvi ?: 0.0f).toInt()}$uvText"
                    )
                    val uvIndex = uvString.indexOf(uvText)
                    if (uvIndex != -1) {
                        uvString.setSpan(AbsoluteSizeSpan(18, true), uvIndex, uvText.length + uvIndex, 33)
                    }
                    binding.tvUv.text = uvString
                    // For example, "10Km" enlarges indexes 2 to 3. The span sits on the first "Km"
                    // found.
                    val visibility = SpannableString(weather.getVisibilityKm() + "Km")
                    val kmIndex = visibility.indexOf("Km")
                    if (kmIndex != -1) {
                        visibility.setSpan(AbsoluteSizeSpan(18, true), kmIndex, kmIndex + 2, 33)
                    }
                    binding.tvVisibility.text = visibility
                    // Pressure is truncated to an Int with 0 when missing, and the "Pa" suffix
                    // gets the same 18dp span.
                    val pressure = SpannableString("${weather.main?.pressure?.toInt() ?: 0}Pa")
                    val paIndex = pressure.indexOf("Pa")
                    if (paIndex != -1) {
                        pressure.setSpan(AbsoluteSizeSpan(18, true), paIndex, 2 + paIndex, 33)
                    }
                    binding.tvPressure.text = pressure
                    binding.tvDewPoint.text = "${weather.main?.getDewPointText()}°"
                    // The background loads here only if the config has already arrived. Otherwise
                    // type 4 loads it when the config comes.
                    val config = activity.viewModel.backgroundConfig.value as SearchResultList?
                    if (config != null) {
                        val imageUrl = WeatherUtils.pickRandomDescription(weather, config) ?: ""
                        if (imageUrl.length != 0) {
                            Glide.with(activity).load(imageUrl).placeholder(2131755013).centerCrop()
                                .listener(ImageFadeListener(activity, 0)).into(activity.binding.ivBackground)
                        }
                    }
                }
            }
        }
    }
}

/** The colour at fraction of the way from start to end. */
private fun evaluateColor(fraction: Float, start: Int, end: Int): Int = ArgbEvaluator().evaluate(fraction, start, end) as Int
