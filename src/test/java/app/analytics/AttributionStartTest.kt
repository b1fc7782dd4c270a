package app.analytics

import app.adid.AdIdManager
import app.launch.KeyValueStore
import com.appsflyer.AppsFlyerLib
import com.appsflyer.deeplink.DeepLink
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.LocalBackend
import testing.idleUntil

/**
 * The app's start starts the attribution SDK with the code's listeners; it reports no attribution,
 * so the organic path runs: event tracking starts and is enabled, no deep link is stored.
 */
@RunWith(RobolectricTestRunner::class)
class AttributionStartTest {

    @get:Rule
    val backend = LocalBackend()

    @Test
    fun theStartTakesTheOrganicPath() {
        RuntimeEnvironment.getApplication()
        assertTrue(idleUntil { AnalyticsReporter.isEnabled && AppsFlyerEvents.started })
        assertTrue(AnalyticsReporter.pendingTask != null)
        assertEquals("", KeyValueStore.getString("KEY_DEEP_LINK_DP_VALUE", ""))
    }

    @Test
    fun aDeepLinkHandedOnByTheSdkFetchesItsNewsForTheDeepLinkSheet() {
        val app = RuntimeEnvironment.getApplication()
        // The start stores the device id (DeepLinkHandler fetches the link's target only then).
        assertTrue(idleUntil { AdIdManager.getAppDud(app) != null })
        AppsFlyerLib.getInstance().handOverDeepLink(DeepLink(backend.server.baseUrl() + "pages/news/1002", "spring", false))
        // The link is followed once: once the backend's theLink answer is kept, it is marked completed, its keys cleared.
        assertTrue(idleUntil { KeyValueStore.getBoolean("KEY_HAS_COMPLETED_DEEP_LINK", false) })
        assertEquals("", KeyValueStore.getString("KEY_DEEP_LINK_DP_VALUE", ""))
        // The answer (a news item) is kept as DeepLinkDialog reads it: type 1, the news id, the item.
        assertEquals(1, KeyValueStore.getInt("lkisdililjdfaaaaagssdf", -1))
        assertEquals(1002L, KeyValueStore.getLong("lkisdililjdfgsdffggsdf", -1L))
        assertTrue(KeyValueStore.getString("news_1002", "").orEmpty().contains("1002"))
        assertTrue(KeyValueStore.getBoolean("DPLK", false))
    }
}
