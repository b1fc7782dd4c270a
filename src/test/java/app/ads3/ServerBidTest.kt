/*
 * AdRequestLoader.requestAds runs against the server of the LocalBackend rule, and the test checks
 * both the request sent and the empty result. Before each test, AdTracker.adType is pointed at the
 * backend's base URL and AdRequestLoader.loader is nulled, so no loader is carried over from an
 * earlier test. A network-11 unit goes out in a single /dbid request, whose JSON body is read back
 * from the server's recorded bodies. Units of networks 22 and 26 cause no request at all.
 */
package app.ads3

import bidding.BidItem
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.LocalBackend

/**
 * The engine's server bidding (AdRequestLoader.requestAds): the units of a network that hands out a bidder
 * token go to the ad server (the local stand-in) in one request; it answers with no bid, so no unit comes back.
 */
@RunWith(RobolectricTestRunner::class)
class ServerBidTest {
    @get:Rule
    val backend = LocalBackend()

    @Before
    fun pointAtTheAdServer() {
        AdTracker.adType = backend.server.baseUrl()
        AdRequestLoader.loader = null
    }

    /**
     * Only the id, key and network vary; every other BidItem argument is the same for each unit in
     * this class.
     */
    private fun unit(id: String, key: Long, network: Int) =
        BidItem(id, key, network, false, "Ad_reward", 0.0, 0, 0.0, false, false, 1, 0.5, 1.0)

    @Test
    fun aMetaUnitIsAskedForAtTheAdServerAndNoBidGivesNone() {
        val app = RuntimeEnvironment.getApplication()
        // The unit gets the banner format before the request, and the slot in the body then
        // carries 320 and 50.
        val meta = unit("meta-unit", 7001L, 11).apply { format = AdFormat.TYPE_BANNER.format }
        val result = runBlocking { AdRequestLoader.requestAds(app, arrayListOf(meta)) }

        assertTrue(result.isEmpty())
        // With no bid, the unit's priceInfo stays unset.
        assertNull(meta.priceInfo)
        assertEquals(listOf("/dbid"), backend.server.adRequests)
        // single() also fails the test unless exactly one body was posted.
        val body = JsonParser.parseString(backend.server.bidBodies.single()).asJsonObject
        val slot = body.getAsJsonArray("g1qm").single().asJsonObject
        assertEquals(7001L, slot["mby3"].asLong)
        assertEquals("meta-unit", slot["oky2"].asString)
        assertTrue(slot["m302"].asString.isNotEmpty())
        assertEquals(320, slot["ija1"].asInt)
        assertEquals(50, slot["uy7g"].asInt)
        val device = body.getAsJsonObject("g9qj")
        assertEquals(app.packageName, device["ohcl"].asString)
        assertEquals(android.os.Build.VERSION.SDK_INT, device["u200"].asInt)
    }

    @Test
    fun unitsOfNetworksWithoutABidderTokenAreNotSent() {
        val app = RuntimeEnvironment.getApplication()
        val result = runBlocking {
            AdRequestLoader.requestAds(app, arrayListOf(unit("tradplus-unit", 7002L, 22), unit("topon-unit", 7003L, 26)))
        }

        assertTrue(result.isEmpty())
        assertTrue(backend.server.adRequests.isEmpty())
    }
}
