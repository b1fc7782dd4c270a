/*
 * Runs the home page's weather card end to end against a local backend. It stores a last location
 * and starts the main window, then pumps the main looper until the card becomes visible. It then
 * checks the card's place, unit and icon, and the activity that a click starts.
 */
package com.ixvoro.quick.browser.weather

import android.view.View
import app.binding.BrowserBinding
import app.browser.ui.BrowserFragment
import app.launch.KeyValueStore
import app.location.LocationUtils
import app.screenshot.TabManager
import com.ixvoro.quick.browser.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.LocalBackend
import java.time.Duration

/** The home page's weather card shows the located place's report from the server and opens the weather screen. */
@RunWith(RobolectricTestRunner::class)
class WeatherCardTest {
    @get:Rule
    val backend = LocalBackend()

    @Before
    fun noTabs() {
        RuntimeEnvironment.getApplication()
        TabManager.reset()
    }

    @Test
    fun theCardShowsThePlaceAndOpensTheWeatherScreen() {
        // Stored before the activity is built below, so the values are already in place when the
        // home page starts.
        KeyValueStore.putValue(59.9, "KEY_LAST_LOC_LAT")
        KeyValueStore.putValue(10.7, "KEY_LAST_LOC_LON")
        LocationUtils.saveRegion(0, 0)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // single() fails the test unless exactly one BrowserFragment is attached.
        val browser = main.supportFragmentManager.fragments.filterIsInstance<BrowserFragment>().single()
        val card = (browser.binding as BrowserBinding).webHomeView.weatherBinding
        // At most 300 rounds of 50 ms real sleep plus 50 ms of looper time, about 15 s of wall
        // time, before the assert below reports "timed out". The real sleep gives work outside the
        // looper time to finish.
        var waited = 0
        while (card.weatherView.visibility != View.VISIBLE && waited++ < 300) {
            Thread.sleep(50)
            shadowOf(main.mainLooper).idleFor(Duration.ofMillis(50))
        }
        assertTrue("timed out", card.weatherView.visibility == View.VISIBLE)
        assertEquals("Sample City North", card.tvLocation.text.toString())
        assertEquals("℃", card.tvUnit.text.toString())
        assertNotNull(card.ivWeatherIcon.drawable)

        // The click must start WeatherActivity, which is checked through the Intent that
        // Robolectric recorded for the activity.
        card.weatherView.performClick()
        assertEquals(WeatherActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }
}
