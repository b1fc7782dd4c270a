package app.weather

import app.location.LocationUtils

import android.content.Context
import android.telephony.TelephonyManager
import api.model.GeoRegion
import api.model.SearchResultList
import api.model.WeatherDetails
import api.model.WeatherReport
import app.analytics.WeatherUnitChangedEvent
import app.launch.KeyValueStore
import app.locale.LocaleManager
import app.event.EventBus
import com.google.gson.reflect.TypeToken
import app.util2.AppContextHolder
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.SimpleTimeZone
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.random.Random
import weather.CurrentWeather
import weather.GeoLocation

object WeatherUtils {
    /**
     * Holds both two- and three-letter codes; a code is compared after being uppercased with the
     * English locale.
     */
    val fahrenheitCountries = listOf(
        "BZ", "CYM", "KY", "PLW", "PW", "USA", "US", "BHS", "BS", "BLZ"
    )

    var temperatureUnit = 0
        private set

    var lastCacheKey = ""

    var lastPicked = ""

    init {
        // This 1 is always replaced below, either by the stored unit or by the default 0.
        temperatureUnit = 1
        // Runs only when no unit is stored. It tries the SIM country first and falls back to the
        // locale country. A match stores 1; otherwise getInt falls back to 0. Any exception is
        // printed and the same default applies.
        if (!KeyValueStore.hasKey("KEY_WEATHER_UNIT")) {
            val currentLocale = LocaleManager.currentLocale
            val systemService = AppContextHolder.context().getSystemService(
                Context.TELEPHONY_SERVICE
            ) as TelephonyManager?
            try {
                var isoCountryCode = systemService?.simCountryIso
                if (isoCountryCode.isNullOrEmpty()) {
                    isoCountryCode = currentLocale.country
                }
                if (!isoCountryCode.isNullOrEmpty()) {
                    val upperCase = isoCountryCode.uppercase(Locale.ENGLISH)
                    if (fahrenheitCountries.contains(upperCase)) {
                        KeyValueStore.putValue(1, "KEY_WEATHER_UNIT")
                        temperatureUnit = 1
                    }
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
            temperatureUnit = KeyValueStore.getInt("KEY_WEATHER_UNIT", 0)
        } else {
            temperatureUnit = KeyValueStore.getInt("KEY_WEATHER_UNIT", 0)
        }
        lastCacheKey = ""
        lastPicked = ""
    }

    /**
     * Example: 212 gives 100, and 98.6 gives 37 after rounding.
     */
    fun toCelsiusString(c2: Float): String {
        val f20 =
            (5 * (c2 - 32) / 9.0)
        return f20.roundToInt().toString()
    }

    fun setTemperatureUnit(unit: Int) {
        // When the unit is unchanged, nothing is stored and no WeatherUnitChangedEvent is posted.
        if (temperatureUnit == unit) {
            return
        }
        temperatureUnit = unit
        KeyValueStore.putValue(unit, "KEY_WEATHER_UNIT")
        EventBus.get(WeatherUnitChangedEvent::class.java.name).post(
            WeatherUnitChangedEvent()
        )
    }

    fun saveWeatherResponse(
        weatherResponse: WeatherReport,
        l: Long
    ) {
        saveLastLocation(
            weatherResponse.location,
            weatherResponse.locationId,
            weatherResponse.locationVersion
        )
        // Finds the cached request whose cachedAt equals l and fills in the response's ids and
        // coordinates; only the first match is updated.
        if (KeyValueStore.hasKey("KEY_WEATHER_CURR_REQ_CACHE")) {
            val list: List<GeoRegion>? =
                KeyValueStore.getObjectByType(
                    "KEY_WEATHER_CURR_REQ_CACHE",
                    object : TypeToken<List<GeoRegion>>() {}
                ) as List<GeoRegion>?
            val cached = list ?: ArrayList()
            val iterator = cached.iterator()
            while (iterator.hasNext()) {
                val request: GeoRegion = iterator.next()
                if (request.cachedAt != l) continue
                request.regionId = weatherResponse.locationId
                request.regionVersion = weatherResponse.locationVersion
                request.latitude = weatherResponse.location?.lat
                request.longitude = weatherResponse.location?.lon
                break
            }
            KeyValueStore.putJson(cached, "KEY_WEATHER_CURR_REQ_CACHE")
        }
        val current = weatherResponse.current
        if (current != null) {
            current.timezoneOffset = weatherResponse.timezone ?: 0
        }
        weatherResponse.hoursList?.let { hours ->
            var current2: CurrentWeather
            for (hours2 in hours) {
                current2 = hours2
                current2.timezoneOffset = weatherResponse.timezone ?: 0
            }
        }
        // Starting bounds at roughly ±2.1e9, so the first day always sets both.
        var l2 = 2.14748365E9f
        var l3 = -2.14748365E9f
        var current3: CurrentWeather? = null
        var previousExtremeCondition = 0
        weatherResponse.daysList?.let { list2 ->
            var isFirst = true
            list2.forEach { placemark ->
                val current5 = placemark as CurrentWeather
                // The first day's min and max are copied into the current conditions.
                if (isFirst) {
                    val main = weatherResponse.current?.main
                    val main2 = placemark.main
                    main?.tempMin = main2?.tempMin ?: 0.0f
                    val main3 = weatherResponse.current?.main
                    val main4 = placemark.main
                    main3?.tempMax = main4?.tempMax ?: 0.0f
                    isFirst = false
                }
                current5.timezoneOffset = weatherResponse.timezone ?: 0
                val main5 = placemark.main
                l2 = min((main5?.tempMin ?: 0.0f), l2)
                val main6 = placemark.main
                l3 = max((main6?.tempMax ?: 0.0f), l3)
                val main7 = placemark.main
                // A day with no main never matches, so coldestDay is the last day whose tempMin
                // equals the running minimum.
                if (l2 == (if (main7 != null) main7.tempMin else null)) {
                    current3 = placemark
                }
                val weather3 = placemark.weather
                if (weather3?.isExtremeCondition == true) {
                    previousExtremeCondition++
                }
            }
        }
        // Each day's min/max is stored as a fraction of the overall range, padded by 2 degrees on each side.
        val l4 = 2
        // Example: lows down to 10 and highs up to 30 give a range of 32 - 8 = 24. A day from 10
        // to 30 is stored as 2/24 ≈ 0.083 and 22/24 ≈ 0.917.
        val l5 = l3 + l4 - (l2 - l4)
        weatherResponse.details = WeatherDetails().apply {
            coldestDay = current3
            extremeDayCount = previousExtremeCondition
        }
        weatherResponse.daysList?.let {
            it.forEach { wReport ->
                val is1 = wReport as CurrentWeather
                val main8 = is1.main
                // latitude and longitude hold these scaled fractions here, not coordinates.
                is1.latitude =
                    ((main8?.tempMin
                        ?: 0.0f) - (l2 - l4)) / l5.toDouble()
                val main9 = is1.main
                is1.longitude =
                    ((main9?.tempMax
                        ?: 0.0f) - (l2 - l4)) / l5.toDouble()
            }
        }
        val current4 = weatherResponse.current
        if (current4 != null) {
            KeyValueStore.putValue(current4, "KEY_CURRENT_WEATHER")
            KeyValueStore.putValue(
                System.currentTimeMillis(),
                "KEY_CURRENT_WEATHER_TIME"
            )
        }
        KeyValueStore.putValue(weatherResponse, "KEY_WEATHER_CACHE")
        KeyValueStore.putValue(
            System.currentTimeMillis(),
            "KEY_WEATHER_CACHE_TIME"
        )
    }

    fun pickRandomDescription(
        now: CurrentWeather?,
        descriptions: SearchResultList?
    ): String? {
        // Returns "" when descriptions or the condition text is null, or when nothing matches.
        var result = ""
        if (descriptions == null) {
            return ""
        }
        val condition = now?.weather?.getDescription() ?: return ""
        val isNight = (now.isNight) ?: false
        val night = if (isNight) 1 else 0
        var bestScore = 0
        descriptions.results?.forEach { wExtras ->
            val entry = wExtras
            if (condition == entry.weatherCode) {
                val images = entry.images
                if (images != null) {
                    var current: Int = 1
                    // An entry whose nightResource matches scores 2 and beats any score-1 entry;
                    // with equal scores the earlier entry is kept.
                    current = if (night == entry.nightResource) 2 else 1
                    if (bestScore < current) {
                        // If images is empty, nextInt(0) throws.
                        result = images.get(Random.nextInt(images.size))
                        bestScore = current
                    }
                }
            }
        }
        if (bestScore > 0) {
            // Reuse the last pick while the condition and day/night state are unchanged.
            val cacheKey = "$condition$night"
            if (lastCacheKey.equals(cacheKey)) {
                result = lastPicked
            }
            lastCacheKey = cacheKey
            lastPicked = result
        }
        return result
    }

    fun createOffsetFormat(offsetSeconds: Int, pattern: String): SimpleDateFormat {
        val dateFormat = SimpleDateFormat(pattern)
        // The zone is the location's offset in seconds, half hours included: 19800 gives GMT+5:30
        // and -18000 gives GMT-5:00.
        dateFormat.setTimeZone(SimpleTimeZone(offsetSeconds * 1000, "GMT"))
        return dateFormat
    }

    fun getHourOfDay(offsetSeconds: Int, l: Long): Int {
        return try {
            // Any failure is printed and yields hour 0.
            createOffsetFormat(offsetSeconds, "HH").format(l).toInt()
        } catch (e2: Exception) {
            e2.printStackTrace()
            0
        }
    }

    fun formatTime(offsetSeconds: Int, l: Long): String {
        return try {
            createOffsetFormat(offsetSeconds, "HH:mm").format(l)
        } catch (e2: Exception) {
            e2.printStackTrace()
            "-:-"
        }
    }


    fun getUnitSymbol(): String {
        return if (temperatureUnit == 1) "℉" else "℃"
    }

    // Haversine distance between the two points is under 1 km.
    fun isNearby(
        d: Double?, d8: Double?, d9: Double?, d10: Double?
    ): Boolean {
        if (d8 == null || d == null || d9 == null || d10 == null) return false
        // Identical points return true without the trigonometry.
        if (d9 == d && d8 == d10) return true
        val dTmp4 = Math.toRadians((d - d9).toDouble())
        val dTmp3 = Math.toRadians(d8 - d10)
        val pow = sin(dTmp4 / 2.0).pow(2.0) + (cos(Math.toRadians(d9 as Double)) *
                cos(Math.toRadians(d)) *
                sin(dTmp3 / 2.0).pow(2.0))
        val atan2 = atan2(sqrt(pow), sqrt(1 - pow))
        // 6371 is the Earth's radius in km, so the result is in km.
        return (6371 * (2.0 * atan2)).toDouble() < 1.0
    }

    fun cacheRequest(req: GeoRegion) {
        // A latitude of -1000 or null marks an unknown position, and the cache is left alone.
        if ((req.latitude ?: -1000.0) > -1000.0) {
            if (!KeyValueStore.hasKey("KEY_WEATHER_CURR_REQ_CACHE")) {
                // The first request seeds the list and is then re-read. It matches itself as
                // nearby, so it is not added twice.
                val list: MutableList<GeoRegion> = ArrayList()
                req.cachedAt = System.currentTimeMillis()
                list.add(req)
                KeyValueStore.putJson(list, "KEY_WEATHER_CURR_REQ_CACHE")
            }
            val list2: MutableList<GeoRegion>? =
                KeyValueStore.getObjectByType(
                    "KEY_WEATHER_CURR_REQ_CACHE",
                    object : TypeToken<MutableList<GeoRegion>>() {}
                ) as MutableList<GeoRegion>?
            val x = list2 ?: ArrayList()
            val iterator2 = x.iterator()
            var isNearby = false
            try {
                while (iterator2.hasNext()) {
                    val request = iterator2.next()
                    // Entries older than seven days are dropped.
                    if (System.currentTimeMillis() - request.cachedAt > 604800000) {
                        iterator2.remove()
                    } else {
                        if (isNearby(
                                req.latitude,
                                req.longitude,
                                request.latitude,
                                request.longitude
                            )
                        ) {
                            // The request takes over the cached point's coordinates, ids and
                            // cachedAt, so requests within 1 km share one entry. The entry's
                            // timestamp is not renewed.
                            req.latitude = request.latitude
                            req.longitude = request.longitude
                            req.regionId = request.regionId
                            req.regionVersion = request.regionVersion
                            req.cachedAt = request.cachedAt
                            isNearby = true
                            // Stops at the first match, so expired entries after it remain until a
                            // later call.
                            break
                        }
                    }
                }
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
            if (!isNearby) {
                // A new point is stamped with the current time before it is stored.
                req.cachedAt = System.currentTimeMillis()
                x.add(req)
            }
            KeyValueStore.putJson(x, "KEY_WEATHER_CURR_REQ_CACHE")
        }
        // A sentinel latitude is cleared to null before the request is used further.
        if ((req.latitude ?: -1000.0) < -999.0) {
            req.latitude = null
            req.longitude = null
        }
    }

    fun saveLastLocation(location: GeoLocation?, regionId: Long?, l2: Long?) {
        location?.let {
            val lat = location.lat
            val lon = location.lon
            // Missing coordinates are stored as the -1000 sentinel, and a missing city is stored
            // as "".
            KeyValueStore.putValue(lat ?: -1000.0, "KEY_LAST_LOC_LAT")
            KeyValueStore.putValue(lon ?: -1000.0, "KEY_LAST_LOC_LON")
            val cityName = location.cityName
            KeyValueStore.putValue(cityName ?: "", "KEY_LAST_LOC_CITY")
        }
        LocationUtils.saveRegion(regionId, l2)
    }
}
