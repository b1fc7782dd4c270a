package app.analytics

import app.launch.KeyValueStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.idleUntil

/**
 * The app's start starts the attribution SDK with the code's listeners; it reports no attribution,
 * so the organic path runs: event tracking starts and is enabled, no deep link is stored.
 */
@RunWith(RobolectricTestRunner::class)
class AttributionStartTest {

    @Test
    fun theStartTakesTheOrganicPath() {
        RuntimeEnvironment.getApplication()
        assertTrue(idleUntil { AnalyticsReporter.isEnabled && AppsFlyerEvents.started })
        assertTrue(AnalyticsReporter.pendingTask != null)
        assertEquals("", KeyValueStore.getString("KEY_DEEP_LINK_DP_VALUE", ""))
    }
}
