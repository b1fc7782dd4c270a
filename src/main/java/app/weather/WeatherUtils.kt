/*
 * Singleton that holds the temperature unit and the helpers behind weather caching and display.
 * cacheRequest stamps each located GeoRegion with cachedAt and keeps it in a request cache in
 * KeyValueStore. saveWeatherResponse later finds that entry by the same cachedAt, fills in the
 * region ids and coordinates, stamps every current, hourly and daily reading with the timezone
 * offset, and caches the whole response with its save time. The unit is settled once, when the
 * object is first used, from the stored value or from the SIM or locale country. The remaining
 * helpers format times in a location's offset and choose description images.
 */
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
     * Matched against the upper-cased SIM or locale country code during init; the list holds both
     * two-letter and three-letter codes.
     */
    val fahrenheitCountries = listOf(
        "BZ", "CYM", "KY", "PLW", "PW", "USA", "US", "BHS", "BS", "BLZ"
    )

    /**
     * 1 means Fahrenheit, as getUnitSymbol shows; any other value means Celsius. Only
     * setTemperatureUnit changes it from outside.
     */
    var temperatureUnit = 0
        private set

    /**
     * State kept between calls to pickRandomDescription: the last condition and night key, and the
     * text chosen for it.
     */
    var lastCacheKey = ""

    var lastPicked = ""

    init {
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
                    // Upper-cased with Locale.ENGLISH so the match does not depend on the device
                    // locale's case rules.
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
     * Converts and rounds to the nearest whole degree: 212 gives 100, 98.6 gives 37, and 33 gives
     * 0.56, which rounds to 1.
     */
    fun toCelsiusString(fahrenheit: Float): String {
        val celsius =
            (5 * (fahrenheit - 32) / 9.0)
        return celsius.roundToInt().toString()
    }

    /**
     * Setting the same unit again returns early, so no write and no event happen. Otherwise the
     * new unit is stored and a WeatherUnitChangedEvent is posted for listeners to redraw.
     */
    fun setTemperatureUnit(unit: Int) {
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
        requestCachedAt: Long
    ) {
        saveLastLocation(
            weatherResponse.location,
            weatherResponse.locationId,
            weatherResponse.locationVersion
        )
        // Finds the cached request whose cachedAt equals requestCachedAt and fills in the response's ids and
        // coordinates; only the first match is updated.
        if (KeyValueStore.hasKey("KEY_WEATHER_CURR_REQ_CACHE")) {
            // A stored list that reads back as null is replaced by an empty list, which is still
            // written back below.
            val list: List<GeoRegion>? =
                KeyValueStore.getObjectByType(
                    "KEY_WEATHER_CURR_REQ_CACHE",
                    object : TypeToken<List<GeoRegion>>() {}
                ) as List<GeoRegion>?
            val cached = list ?: ArrayList()
            val iterator = cached.iterator()
            while (iterator.hasNext()) {
                val request: GeoRegion = iterator.next()
                if (request.cachedAt != requestCachedAt) continue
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
            // A missing timezone stamps every reading with offset 0, so its times format as GMT.
            current.timezoneOffset = weatherResponse.timezone ?: 0
        }
        weatherResponse.hoursList?.let { hours ->
            var hourWeather: CurrentWeather
            for (hourEntry in hours) {
                hourWeather = hourEntry
                hourWeather.timezoneOffset = weatherResponse.timezone ?: 0
            }
        }
        // Start values that any real day replaces through min and max. If daysList is null or
        // empty they stay as they are.
        var lowestTemp = 2.14748365E9f
        var highestTemp = -2.14748365E9f
        var coldestWeather: CurrentWeather? = null
        // Counts the days whose weather is flagged as extreme.
        var previousExtremeCondition = 0
        weatherResponse.daysList?.let { days ->
            var isFirst = true
            days.forEach { placemark ->
                val dayWeather = placemark as CurrentWeather
                // Only the first entry of daysList is copied into the current reading's min and
                // max, so the current reading shows that day's range.
                if (isFirst) {
                    val main = weatherResponse.current?.main
                    val main2 = placemark.main
                    main?.tempMin = main2?.tempMin ?: 0.0f
                    val main3 = weatherResponse.current?.main
                    val main4 = placemark.main
                    main3?.tempMax = main4?.tempMax ?: 0.0f
                    isFirst = false
                }
                dayWeather.timezoneOffset = weatherResponse.timezone ?: 0
                val main5 = placemark.main
                lowestTemp = min((main5?.tempMin ?: 0.0f), lowestTemp)
                val main6 = placemark.main
                highestTemp = max((main6?.tempMax ?: 0.0f), highestTemp)
                val main7 = placemark.main
                // True when this day set or tied the running low, so on a tie the later day
                // becomes the coldest. A day without main never matches.
                if (lowestTemp == (if (main7 != null) main7.tempMin else null)) {
                    coldestWeather = placemark
                }
                val weather3 = placemark.weather
                if (weather3?.isExtremeCondition == true) {
                    previousExtremeCondition++
                }
            }
        }
        // Each day's min/max is stored as a fraction of the overall range, padded by 2 degrees on each side.
        val tempPadding = 2
        // Example: if the lowest min is 10 and the highest max is 30, the range is 32 - 8 = 24. A
        // day with min 14 and max 26 then stores (14 - 8) / 24 = 0.25 in latitude and (26 - 8) /
        // 24 = 0.75 in longitude.
        val tempRange = highestTemp + tempPadding - (lowestTemp - tempPadding)
        weatherResponse.details = WeatherDetails().apply {
            coldestDay = coldestWeather
            extremeDayCount = previousExtremeCondition
        }
        weatherResponse.daysList?.let {
            it.forEach { wReport ->
                val dayWeather = wReport as CurrentWeather
                val main8 = dayWeather.main
                // The fractions go into the day's latitude and longitude fields, after the overall
                // low and high are known from the first pass.
                dayWeather.latitude =
                    ((main8?.tempMin
                        ?: 0.0f) - (lowestTemp - tempPadding)) / tempRange.toDouble()
                val main9 = dayWeather.main
                dayWeather.longitude =
                    ((main9?.tempMax
                        ?: 0.0f) - (lowestTemp - tempPadding)) / tempRange.toDouble()
            }
        }
        val currentWeather = weatherResponse.current
        if (currentWeather != null) {
            // The current reading and the full response are cached under separate keys, each with
            // its own save time.
            KeyValueStore.putValue(currentWeather, "KEY_CURRENT_WEATHER")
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

    /**
     * Returns an empty string when there are no descriptions, no condition, or no entry that
     * matches.
     */
    fun pickRandomDescription(
        now: CurrentWeather?,
        descriptions: SearchResultList?
    ): String? {
        var result = ""
        if (descriptions == null) {
            return ""
        }
        val condition = now?.weather?.getDescription() ?: return ""
        // A null night flag counts as day.
        val isNight = (now.isNight) ?: false
        val night = if (isNight) 1 else 0
        var bestScore = 0
        descriptions.results?.forEach { wExtras ->
            val entry = wExtras
            if (condition == entry.weatherCode) {
                val images = entry.images
                if (images != null) {
                    var current: Int = 1
                    // An entry whose nightResource equals the current night flag scores 2; any
                    // other matching entry scores 1.
                    current = if (night == entry.nightResource) 2 else 1
                    // Only a strictly higher score replaces the pick, so the first entry at the
                    // best score wins. Its text is drawn at random from its images; an empty
                    // images list makes Random.nextInt throw.
                    if (bestScore < current) {
                        result = images.get(Random.nextInt(images.size))
                        bestScore = current
                    }
                }
            }
        }
        // The cache is updated only when some entry matched; a miss leaves the last key and pick
        // as they were.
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
        // Built with the default locale, and a new formatter on each call, so no formatter is
        // shared between threads.
        val dateFormat = SimpleDateFormat(pattern)
        // The zone is the location's offset in seconds, half hours included: 19800 gives GMT+5:30
        // and -18000 gives GMT-5:00.
        dateFormat.setTimeZone(SimpleTimeZone(offsetSeconds * 1000, "GMT"))
        return dateFormat
    }

    /**
     * Example: offset 19800 at timeMillis 0 formats to "05" and returns 5. Any exception returns
     * 0.
     */
    fun getHourOfDay(offsetSeconds: Int, timeMillis: Long): Int {
        return try {
            createOffsetFormat(offsetSeconds, "HH").format(timeMillis).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    /**
     * With the same input this gives "05:30"; on an exception it returns "-:-".
     */
    fun formatTime(offsetSeconds: Int, timeMillis: Long): String {
        return try {
            createOffsetFormat(offsetSeconds, "HH:mm").format(timeMillis)
        } catch (e: Exception) {
            e.printStackTrace()
            "-:-"
        }
    }


    fun getUnitSymbol(): String {
        return if (temperatureUnit == 1) "℉" else "℃"
    }

    // Haversine distance between the two points is under 1 km.
    fun isNearby(
        lat1: Double?, lon1: Double?, lat2: Double?, lon2: Double?
    ): Boolean {
        // A missing coordinate on either side never counts as nearby.
        if (lon1 == null || lat1 == null || lat2 == null || lon2 == null) return false
        // Identical points return true without any trigonometry.
        if (lat2 == lat1 && lon1 == lon2) return true
        val deltaLat = Math.toRadians((lat1 - lat2).toDouble())
        val deltaLon = Math.toRadians(lon1 - lon2)
        val pow = sin(deltaLat / 2.0).pow(2.0) + (cos(Math.toRadians(lat2 as Double)) *
                cos(Math.toRadians(lat1)) *
                sin(deltaLon / 2.0).pow(2.0))
        val atan2 = atan2(sqrt(pow), sqrt(1 - pow))
        // 6371 km is the Earth's mean radius. Example: points 0.01 degrees of latitude apart are
        // about 1.11 km apart and return false; 0.005 degrees gives about 0.56 km and returns
        // true.
        return (6371 * (2.0 * atan2)).toDouble() < 1.0
    }

    fun cacheRequest(req: GeoRegion) {
        // A null latitude, or one at or below -1000, skips caching altogether.
        if ((req.latitude ?: -1000.0) > -1000.0) {
            // With no cache yet, the request is seeded stamped with the current time. The read
            // below then finds that entry at the same point, so the request is not added twice.
            if (!KeyValueStore.hasKey("KEY_WEATHER_CURR_REQ_CACHE")) {
                val list: MutableList<GeoRegion> = ArrayList()
                req.cachedAt = System.currentTimeMillis()
                list.add(req)
                KeyValueStore.putJson(list, "KEY_WEATHER_CURR_REQ_CACHE")
            }
            // Read back as a new list of entries, so changes to them are kept only by the write at
            // the end.
            val storedList: MutableList<GeoRegion>? =
                KeyValueStore.getObjectByType(
                    "KEY_WEATHER_CURR_REQ_CACHE",
                    object : TypeToken<MutableList<GeoRegion>>() {}
                ) as MutableList<GeoRegion>?
            val cachedRequests = storedList ?: ArrayList()
            val iterator = cachedRequests.iterator()
            var isNearby = false
            try {
                while (iterator.hasNext()) {
                    val request = iterator.next()
                    // Entries older than seven days are dropped.
                    if (System.currentTimeMillis() - request.cachedAt > 604800000) {
                        iterator.remove()
                    } else {
                        if (isNearby(
                                req.latitude,
                                req.longitude,
                                request.latitude,
                                request.longitude
                            )
                        ) {
                            // A nearby hit makes the request reuse the cached point, region ids
                            // and cachedAt, so a later saveWeatherResponse with that cachedAt
                            // updates this entry.
                            req.latitude = request.latitude
                            req.longitude = request.longitude
                            req.regionId = request.regionId
                            req.regionVersion = request.regionVersion
                            req.cachedAt = request.cachedAt
                            isNearby = true
                            break
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // With no nearby entry, the request is appended with a fresh timestamp as a new entry.
            if (!isNearby) {
                req.cachedAt = System.currentTimeMillis()
                cachedRequests.add(req)
            }
            // Written back every time, which also keeps any expired entries removed above.
            KeyValueStore.putJson(cachedRequests, "KEY_WEATHER_CURR_REQ_CACHE")
        }
        // A latitude of -1000, as saveLastLocation stores when there is none, is turned back into
        // null for both coordinates before the request is used.
        if ((req.latitude ?: -1000.0) < -999.0) {
            req.latitude = null
            req.longitude = null
        }
    }

    /**
     * A null location leaves the stored coordinates and city as they were, but the region is still
     * saved.
     */
    fun saveLastLocation(location: GeoLocation?, regionId: Long?, regionVersion: Long?) {
        location?.let {
            val lat = location.lat
            val lon = location.lon
            // Missing coordinates are stored as -1000, the value cacheRequest treats as no
            // location; a missing city is stored as an empty name.
            KeyValueStore.putValue(lat ?: -1000.0, "KEY_LAST_LOC_LAT")
            KeyValueStore.putValue(lon ?: -1000.0, "KEY_LAST_LOC_LON")
            val cityName = location.cityName
            KeyValueStore.putValue(cityName ?: "", "KEY_LAST_LOC_CITY")
        }
        LocationUtils.saveRegion(regionId, regionVersion)
    }
}
