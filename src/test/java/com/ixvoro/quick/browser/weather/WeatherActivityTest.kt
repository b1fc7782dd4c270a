package com.ixvoro.quick.browser.weather

import android.Manifest
import android.provider.Settings
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.BrowserBinding
import app.browser.ui.BrowserFragment
import api.model.WeatherReport
import app.launch.KeyValueStore
import app.location.LocationUtils
import app.screenshot.TabManager
import app.weather.OpenSheetFragment
import app.weather.WeatherUtils
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import testing.LocalBackend
import java.time.Duration

/**
 * The home page's weather row opens the weather screen, which shows the place last located (the
 * coordinates LocationUtils keeps) with the local server's report; a fix elsewhere brings that
 * place; a figure's tap shows what it is; the °C/°F popup converts and keeps the choice; the location and
 * Wi-Fi prompts poll.
 */
@RunWith(RobolectricTestRunner::class)
class WeatherActivityTest {
    @get:Rule
    val backend = LocalBackend()

    @Before
    fun noTabs() {
        RuntimeEnvironment.getApplication()
        TabManager.reset()
    }

    /** A fix at lat/lon, stored as LocationUtils stores a move. */
    private fun locate(lat: Double, lon: Double) {
        KeyValueStore.putValue(lat, "KEY_LAST_LOC_LAT")
        KeyValueStore.putValue(lon, "KEY_LAST_LOC_LON")
        LocationUtils.saveRegion(0, 0)
    }

    private fun waitFor(activity: WeatherActivity, condition: () -> Boolean) {
        var waited = 0
        while (!condition() && waited < 300) {
            Thread.sleep(50)
            shadowOf(activity.mainLooper).idleFor(Duration.ofMillis(50))
            waited++
        }
        assertTrue("timed out", condition())
    }

    /** A report dropped from the cache within its hour (as an unreadable one is) is asked of the server again. */
    @Test
    fun aReportDroppedWithinItsHourIsFetchedAgain() {
        locate(59.9, 10.7)
        listOf("KEY_WEATHER_CACHE", "KEY_WEATHER_CACHE_TIME").forEach { KeyValueStore.remove(it) }
        val first = Robolectric.buildActivity(WeatherActivity::class.java).setup().get()
        waitFor(first) { first.binding.tvCity.text.toString() == "Sample City North" && first.viewModel.deferred!!.isCompleted }
        KeyValueStore.remove("KEY_WEATHER_CACHE")
        val again = Robolectric.buildActivity(WeatherActivity::class.java).setup().get()
        waitFor(again) { again.binding.tvCity.text.toString() == "Sample City North" && again.viewModel.deferred!!.isCompleted }
        assertTrue(KeyValueStore.getObject(WeatherReport::class.java, "KEY_WEATHER_CACHE") != null)
    }

    @Test
    fun weatherRowOpensTheScreenWithTwoPlacesAndTheUnitSwitch() {
        locate(59.9, 10.7)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val browser = main.supportFragmentManager.fragments.filterIsInstance<BrowserFragment>().single()
        (browser.binding as BrowserBinding).webHomeView.headerBinding.rlWeather.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(WeatherActivity::class.java.name, intent.component?.className)

        val controller = Robolectric.buildActivity(WeatherActivity::class.java, intent).setup()
        val weather = controller.get()
        val binding = weather.binding
        waitFor(weather) { binding.tvCity.text.toString() == "Sample City North" && binding.rvDaily.adapter!!.itemCount == 7 }
        assertEquals(24, binding.rvHourly.adapter!!.itemCount)
        assertTrue(binding.tvCurrentTemp.text.isNotEmpty())
        assertEquals("℃", binding.tvTempUnit.text.toString())
        assertTrue(binding.tvWind.text.endsWith("m/s"))
        assertTrue(binding.tvPressure.text.toString() == "1013Pa")
        assertTrue(binding.tvAqi.text.isNotEmpty() && binding.aqiView.hasValue)
        assertTrue(binding.tvSunrise.text.contains(":"))

        // A tap on a figure shows what it is, under its name.
        binding.tvUv.performClick()
        shadowOf(weather.mainLooper).idle()
        val tip = ShadowDialog.getLatestDialog()
        assertEquals("UV index", tip.findViewById<TextView>(androidx.appcompat.R.id.alertTitle).text.toString())
        assertEquals(weather.getString(R.string.weather_uv_tip), tip.findViewById<TextView>(android.R.id.message).text.toString())
        tip.dismiss()

        // A fix in another place: the next load asks the server for that place, with its alert.
        locate(-33.9, 18.4)
        KeyValueStore.remove("LAST_GET_WARNING_WEATHER")
        weather.viewModel.loadWeather()
        waitFor(weather) { binding.tvCity.text.toString() == "Sample City South" && binding.alertLayout.visibility == View.VISIBLE }
        assertEquals("Sample alert: strong wind along the coast", binding.tvAlert.text.toString())

        // °F from the unit popup: the figures are shown again in it, and the choice is kept.
        val celsius = binding.tvCurrentTemp.text.toString()
        binding.rlUnit.performClick()
        val popup = weather.unitPopup!!
        assertTrue(popup.isShowing)
        val list = popup.contentView.findViewById<RecyclerView>(R.id.popup_list)
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 600, 400)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitFor(weather) { binding.tvTempUnit.text.toString() == "℉" }
        assertNotEquals(celsius, binding.tvCurrentTemp.text.toString())
        assertEquals(1, KeyValueStore.getInt("KEY_WEATHER_UNIT", 0))
        assertEquals("℉", WeatherUtils.getUnitSymbol())
        WeatherUtils.setTemperatureUnit(0)
    }

    @Test
    fun aReplyIsReusedWithinTheHourWithoutTheServer() {
        locate(40.7, -74.0)
        val first = Robolectric.buildActivity(WeatherActivity::class.java).setup().get()
        waitFor(first) { first.binding.tvCity.text.toString() == "Sample City West" }
        first.finish()

        // The server is gone: a second screen within the same hour shows the cached reply.
        backend.server.stop()
        val second = Robolectric.buildActivity(WeatherActivity::class.java).setup().get()
        waitFor(second) { second.binding.tvCity.text.toString() == "Sample City West" }
        assertEquals(7, second.binding.rvDaily.adapter!!.itemCount)
        backend.before()
    }

    /**
     * With location allowed but its services off, the location sheet shows; its button opens the
     * location settings and the screen polls until they are on, then reloads; without a network
     * the Wi-Fi prompt's button opens the Wi-Fi settings and the screen polls until the network
     * is back, then reloads and drops the prompt.
     */
    @Test
    fun theLocationAndWifiPromptsPollUntilTheyAreOn() {
        locate(59.9, 10.7)
        val app = RuntimeEnvironment.getApplication()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setDefaultNetworkActive(false)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val location = shadowOf(app.getSystemService(LocationManager::class.java))
        location.setLocationEnabled(false)

        val weather = Robolectric.buildActivity(WeatherActivity::class.java).setup().get()
        val binding = weather.binding
        assertEquals(View.VISIBLE, binding.locationTip.visibility)
        assertEquals(View.VISIBLE, binding.wifiTip.visibility)
        val sheet = weather.supportFragmentManager.fragments.filterIsInstance<OpenSheetFragment>().single()
        sheet.binding.tvOpen.performClick()
        shadowOf(weather.mainLooper).idle()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(weather).nextStartedActivity.action)
        assertFalse(sheet.isAdded)
        assertTrue(weather.checkJob!!.isActive)
        location.setLocationEnabled(true)
        waitFor(weather) { weather.checkJob == null }

        binding.tvWifiOpen.performClick()
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(weather).nextStartedActivity.action)
        shadowOf(connectivity).setDefaultNetworkActive(true)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        waitFor(weather) { binding.wifiTip.visibility == View.GONE }
    }

    /**
     * With location allowed and on, the screen's request takes a fix from the LocationManager
     * (play services are not on this device): the fix is kept and that place's weather shown; the
     * next request, after a move, brings the other place.
     */
    @Test
    fun aLocationManagerFixBringsThePlacesWeather() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = shadowOf(app.getSystemService(LocationManager::class.java))
        manager.setLocationEnabled(true)
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        fun fix(lat: Double, lon: Double) = manager.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat
            longitude = lon
            time = System.currentTimeMillis()
        })

        locate(40.7, -74.0)
        // Earlier tests of this class leave their place's weather stored; this screen starts without it.
        listOf("KEY_WEATHER_CACHE", "KEY_WEATHER_CACHE_TIME", "KEY_CURRENT_WEATHER", "KEY_WEATHER_CURR_REQ_CACHE").forEach { KeyValueStore.remove(it) }
        val weather = Robolectric.buildActivity(WeatherActivity::class.java).setup().get()
        waitFor(weather) { weather.binding.tvCity.text.toString() == "Sample City West" && weather.viewModel.deferred!!.isCompleted }
        fix(59.9, 10.7)
        waitFor(weather) { weather.binding.tvCity.text.toString() == "Sample City North" }
        assertEquals(59.9, LocationUtils.getLastLatLon().first, 0.0)

        weather.requestLocation(false)
        fix(-33.9, 18.4)
        waitFor(weather) { weather.binding.tvCity.text.toString() == "Sample City South" }
        assertEquals(18.4, LocationUtils.getLastLatLon().second, 0.0)
    }

    /**
     * With location allowed and on but no provider to give a fix, the request's error
     * (BrowserActionFunction kind 29: no Play services to retry without) opens the location settings.
     */
    @Test
    fun aRequestWithNoProviderOpensTheLocationSettings() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = shadowOf(app.getSystemService(LocationManager::class.java))
        manager.setLocationEnabled(true)
        listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER).forEach { manager.setProviderEnabled(it, false) }
        val weather = Robolectric.buildActivity(WeatherActivity::class.java).setup().get()
        shadowOf(weather.mainLooper).idle()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(weather).nextStartedActivity.action)
    }
}
