package app.ads3

import android.os.Looper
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
 * asks the ad server (the local stand-in, which has no config) and keeps none, so a placement's
 * request finds no config.
 */
@RunWith(RobolectricTestRunner::class)
class AdEngineConfigTest {
    @get:Rule
    val backend = LocalBackend()

    @Before
    fun pointAtTheAdServer() {
        System.setProperty("ad.base.url", backend.server.baseUrl())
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
            Thread.sleep(10)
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
}
