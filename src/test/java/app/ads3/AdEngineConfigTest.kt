package app.ads3

import android.os.Looper
import app.ads4.AdManager
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.robolectric.RuntimeEnvironment
import util.IndexUtils
import com.ixvoro.quick.browser.ui.start.StartActivity
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.LocalBackend
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The ad engine's placement config from the app's start: once ads may be requested, the engine
 * asks the ad server (the local stand-in) and keeps the placements it sends; with none, a
 * placement's request finds no config. A cached config younger than three hours serves without a request.
 * The config's hidden placement values that don't decrypt take the failure branch and set nothing.
 */
@RunWith(RobolectricTestRunner::class)
class AdEngineConfigTest {
    @get:Rule
    val backend = LocalBackend()

    @Before
    fun pointAtTheAdServer() {
        System.setProperty("ad.base.url", backend.server.baseUrl())
        // The engine's statics outlive a test in this sandbox: each test starts from none.
        AdTracker.adType = backend.server.baseUrl()
        AdTracker.configCache = null
        MMKV.initialize(RuntimeEnvironment.getApplication())
        listOf("data0", "data1", "data2").forEach { MMKV.mmkvWithID("om_ad_sdk_sp").removeValueForKey(it) }
    }

    @After
    fun clear() {
        System.clearProperty("ad.base.url")
    }

    /** Runs the main looper (its clock too, for the splash) until done gives true, at most about 30 s. */
    private fun runUntil(done: () -> Boolean): Boolean {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return true
            Thread.sleep(50)
        }
        return done()
    }

    @Test
    fun startAsksTheAdServerForTheConfigAndAPlacementFindsNone() {
        Robolectric.buildActivity(StartActivity::class.java).setup()
        assertTrue(runUntil { backend.server.adRequests.contains("/shell/dinit") })
        val manager = AdTracker.configCache!!
        assertTrue(runUntil { !manager.requesting.get() })
        assertTrue(manager.configs.isEmpty())
        assertNull(AdTracker.getAdConfig("Ad_open"))
    }

    @Test
    fun startTakesThePlacementConfigThatTheAdServerSends() {
        backend.server.adConfig =
            """{"qzc6":{"mi7q":[{"y5b2":"Ad_open","se6c":0,"sjze":3,"udqh":[{"tqqm":"unit-1","yf6y":20,"mby3":5000}]}]}}"""
        Robolectric.buildActivity(StartActivity::class.java).setup()
        assertTrue(runUntil { backend.server.adRequests.contains("/shell/dinit") })
        val manager = AdTracker.configCache!!
        assertTrue(runUntil { !manager.requesting.get() })
        val unit = AdTracker.getAdConfig("Ad_open")!!.items!!.single()
        assertEquals("unit-1", unit.adUnitId)
        assertEquals(20, unit.type)
    }

    @Test
    fun hiddenPlacementValuesThatDoNotDecryptLeaveTheTrackerSchedulerAndLoaderUnsetAndTheNetworksStand() {
        AdTracker.adTracker = null
        AdTracker.adScheduler = null
        AdTracker.adLoader = null
        backend.server.adConfig =
            """{"qzc6":{"uxy4":[{"yf6y":26,"ll7t":"YQ=="},{"yf6y":6,"ll7t":"plain"},{"yf6y":22,"ll7t":"YWJj"}],""" +
            """"mi7q":[{"y5b2":"Ad_open","se6c":0,"sjze":3,"udqh":[{"tqqm":"unit-1","yf6y":20,"mby3":5000}]}]}}"""
        Robolectric.buildActivity(StartActivity::class.java).setup()
        assertTrue(runUntil { backend.server.adRequests.contains("/shell/dinit") })
        val manager = AdTracker.configCache!!
        assertTrue(runUntil { !manager.requesting.get() })
        assertEquals("unit-1", AdTracker.getAdConfig("Ad_open")!!.items!!.single().adUnitId)
        assertNull(AdTracker.adTracker)
        assertNull(AdTracker.adScheduler)
        assertNull(AdTracker.adLoader)
    }

    @Test
    fun aCachedConfigYoungerThanThreeHoursServesThePlacementWithoutAskingTheServer() {
        IndexUtils.initialize(RuntimeEnvironment.getApplication())
        val store = MMKV.mmkvWithID("om_ad_sdk_sp")
        store.encode("data1", IndexUtils.cacheKey)
        store.encode(
            "data0",
            """{"qzc6":{"mi7q":[{"y5b2":"Ad_open","se6c":0,"sjze":3,"udqh":[{"tqqm":"unit-1","yf6y":22,"mby3":5000}]}]}}"""
        )
        store.encode("data2", System.currentTimeMillis())
        // An earlier test's manager is not the one this start makes.
        AdTracker.configCache = null

        Robolectric.buildActivity(StartActivity::class.java).setup()
        assertTrue(runUntil { AdTracker.configCache != null })
        val config = AdTracker.getAdConfig("Ad_open")
        assertNotNull(config)
        val unit = config!!.items!!.single()
        assertEquals("unit-1", unit.adUnitId)
        assertEquals("Ad_open", unit.source)
        assertEquals(3, unit.priority)
        assertTrue(backend.server.adRequests.isEmpty())
        // The start's app-open load of the configured placement ends (with no ad) instead of
        // staying in "loading", so the slot asks again later.
        assertTrue(runUntil { !AdManager.appOpenAd.loading })
    }
}
