package app.ads3

import app.ads4.AdManager
import app.ads4.VipPlan
import bidding.BidConfig
import bidding.BidItem
import com.ixvoro.quick.browser.BaseApplication
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.LocalBackend
import testing.idleUntil
import util.IndexUtils

/**
 * A placement's load reaches its ad units: the interstitial slot's preload asks the engine's loader
 * of its placement, the placement's load strategy (type 2: BidManager) starts a session for each
 * unit, each network ends its session's load (Google Mobile Ads, Meta Audience Network: no fill), and
 * only then does the slot hear that the load ended with no ad.
 */
@RunWith(RobolectricTestRunner::class)
class LoadStrategyTest {
    @get:Rule
    val backend = LocalBackend()

    private val placement = "YOUR_AD_UNIT_ID_2"

    private fun unit(id: String, network: Int) =
        BidItem(id, 5000L, network, false, placement, 0.0, 3, 0.0, false, false, 0, 0.0, 1.0)

    @Before
    fun configThePlacement() {
        val app = RuntimeEnvironment.getApplication()
        AdTracker.adType = backend.server.baseUrl()
        MMKV.initialize(app)
        IndexUtils.initialize(app)
        val store = MMKV.mmkvWithID("om_ad_sdk_sp")
        store.encode("data1", IndexUtils.cacheKey)
        store.encode("data2", System.currentTimeMillis())
        // The placement config as ConfigManager builds it from the ad server's answer: an AdMob
        // waterfall unit and a Meta unit, load strategy 2.
        AdTracker.configCache = ConfigManager().apply {
            configs[placement] = BidConfig(placement, 1, 2, listOf(unit("unit-admob", 4), unit("unit-meta", 11)), 2)
        }
        BaseApplication.adsReady = true
    }

    @After
    fun clear() {
        AdManager.insertAd.release()
        BaseApplication.adsReady = false
        AdTracker.configCache = null
    }

    @Test
    fun theSlotHearsThePlacementsLoadEndOnlyAfterItsUnitsSessionsFailed() {
        // The report of the Meta unit's bid, as the strategy keeps it in the bid pool; its
        // session's failure withdraws it.
        val report = AdKey(2, placement, placement, 1.0, "null")
        DefaultPool.instance.addOrUpdateBid(placement, placement, "null", 2, 1.0, false)

        AdManager.preload(VipPlan.DEFAULT)
        assertTrue(AdManager.insertAd.loading)

        assertTrue(idleUntil { !AdManager.insertAd.loading })
        assertTrue(DefaultDataStoreFactory.INSTANCE.get(placement).strategy is BidManager)
        // The AdMob unit's session started its network (Google Mobile Ads) before its load.
        assertTrue(ApiClient.instance.getService(4)!!.isSucceed())
        assertFalse((DefaultPool.instance.delegate as ArrayList<*>).contains(report))
        assertTrue(AdManager.insertAd.getLoadedAd() == null)
    }

    @Test
    fun aSerialPlacementsRoundEndsWhenItsOnlyUnitFailsAndTheSlotHearsIt() {
        // Load strategy 0 (PreloadScheduler) waits for its item's listener to end the round; a unit
        // whose network the engine doesn't start fails at once, and the round must still end.
        AdTracker.configCache!!.configs[placement] = BidConfig(placement, 1, 2, listOf(unit("unit-20", 20)), 0)

        AdManager.preload(VipPlan.DEFAULT)

        assertTrue(idleUntil { !AdManager.insertAd.loading })
        assertTrue(DefaultDataStoreFactory.INSTANCE.get(placement).strategy is PreloadScheduler)
        assertTrue(AdManager.insertAd.getLoadedAd() == null)
    }
}
