/*
 * Each network adapter is started with a unit id and a params map, and the test checks that the
 * network's no-fill error reaches the session callback as onError, with that network's code and
 * message. The callback is a dynamic proxy that appends every call's method name and arguments to
 * heard, so the tests read their results by scanning that list. Adapters answer asynchronously, so
 * every check first waits with idleUntil. Tests that run two adapters clear heard between them,
 * and the AdMob tests first remove their unit from the shared AdCacheStore.cache, so what is found
 * there afterwards comes from that one load.
 */
package app.ads3

import com.anythink.core.api.AdError as TopOnError
import com.bytedance.sdk.openadsdk.api.PAGRequest
import com.facebook.ads.AdError
import com.google.android.gms.ads.AdRequest
import bidding.BidItem
import com.tradplus.ads.base.bean.TPAdError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.idleUntil
import java.lang.reflect.Proxy

/**
 * The engine's network adapters (AdMob, Meta Audience Network, Pangle, TopOn, TradPlus) as a session starts them
 * (BaseAdAdapter.reportEvent / sendEvent with the bid's params): each network answers no fill, the
 * adapter hands the network's error to its session's callback (AdWorkerBase.onAdErrorEvent ->
 * AdEventCallback.onError), and a priced AdMob bid records the failure in its unit's price levels.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkAdapterNoFillTest {
    /** The session's side of an adapter: every AdEventCallback call it hears, by name. */
    private val heard = mutableListOf<Pair<String, List<Any?>>>()
    /**
     * The handler returns null for every call, and a call with no arguments, whose args array is
     * null, is stored as an empty list, so each entry always holds a list.
     */
    private val session = Proxy.newProxyInstance(
        AdEventCallback::class.java.classLoader, arrayOf(AdEventCallback::class.java)
    ) { _, method, args -> heard += method.name to (args?.toList() ?: emptyList()); null } as AdEventCallback

    /**
     * Only the first onError counts, so a second adapter's error would be hidden unless heard is
     * cleared first. The result stays null until an onError is heard, which is the condition
     * idleUntil polls.
     */
    private fun errorHeard(): List<Any?>? = heard.firstOrNull { it.first == "onError" }?.second

    @Test
    fun anAdMobInterstitialBidEndsInNoFillAndItsUnitRecordsTheFailedPrice() {
        // AdCacheStore.cache outlives a single test, so the unit's entry is removed first and the
        // containsKey check below reflects this load alone.
        AdCacheStore.cache.remove("unit-admob")
        val adapter = InterstitialAdapter2(session, 9)
        // The params carry a "YmrJwjKc" entry and a "ph0t" placement. The banner test below passes
        // an empty map, and its unit ends with no cache entry, while this one ends with one.
        adapter.reportEvent("unit-admob", hashMapOf<Any?, Any?>("YmrJwjKc" to "250", "ph0t" to "Ad_inter"))
        assertTrue(idleUntil { errorHeard() != null })
        // The error arguments arrive as code then message, the shape every test in this class
        // compares against.
        assertEquals(listOf(AdRequest.ERROR_CODE_NO_FILL, "No fill."), errorHeard())
        // A no-fill load must not also report ready; the proxy would have recorded any onReady
        // call.
        assertFalse(heard.any { it.first == "onReady" })
        assertTrue(AdCacheStore.cache.containsKey("unit-admob"))
    }

    @Test
    fun anUnpricedAdMobBannerEndsInNoFillWithoutRecordingAPrice() {
        AdCacheStore.cache.remove("unit-banner")
        // sendEvent takes a Boolean between the unit id and the params, passed as false here and
        // in the TradPlus and TopOn banner calls.
        BannerAdapter(session, 9).sendEvent("unit-banner", false, hashMapOf<Any?, Any?>())
        assertTrue(idleUntil { errorHeard() != null })
        // Only the code is compared, so the banner's message text is not pinned down.
        assertEquals(AdRequest.ERROR_CODE_NO_FILL, errorHeard()!![0])
        assertFalse(AdCacheStore.cache.containsKey("unit-banner"))
    }

    @Test
    fun aMetaInterstitialBidEndsInNoFill() {
        // Meta's message is "No Fill", with a capital F, unlike the "no fill" of Pangle, TradPlus
        // and TopOn, so each network's text is matched exactly.
        FacebookInterstitialAd(session, 9).reportEvent("placement-meta", hashMapOf<Any?, Any?>("smjc1d3Z" to "bid-payload"))
        assertTrue(idleUntil { errorHeard() != null })
        assertEquals(listOf(AdError.NO_FILL_ERROR_CODE, "No Fill"), errorHeard())
    }

    @Test
    fun aPangleRewardedAdEndsInNoFill() {
        RewardedAdLoader(session, 9).reportEvent("placement-pangle", hashMapOf<Any?, Any?>())
        assertTrue(idleUntil { errorHeard() != null })
        assertEquals(listOf(PAGRequest.NO_FILL, "no fill"), errorHeard())
    }

    @Test
    fun theTradPlusAndTopOnBannersEndInTheirNetworksNoFill() {
        TradPlusBannerAd(session, 9).sendEvent("unit-tradplus-banner", false, hashMapOf<Any?, Any?>("ph0t" to "Ad_banner"))
        assertTrue(idleUntil { errorHeard() != null })
        assertEquals(listOf(TPAdError.NO_FILL, "no fill"), errorHeard())
        // Without this clear, errorHeard would return the TradPlus error again, since it takes the
        // first onError in the list.
        heard.clear()
        AnyThinkBannerAdapter(session, 9).sendEvent("unit-topon-banner", false, hashMapOf<Any?, Any?>("ph0t" to "Ad_banner"))
        assertTrue(idleUntil { errorHeard() != null })
        // toInt() turns TopOn's constant into the Int the callback receives, so the two lists
        // compare equal.
        assertEquals(listOf(TopOnError.NO_FILL.toInt(), "no fill"), errorHeard())
        // TopOn's failure first reports the unit's price as zero.
        assertEquals(listOf("onValue", "onError"), heard.map { it.first })
    }

    @Test
    fun theTradPlusAndTopOnNativeUnitsEndInTheirNetworksNoFill() {
        TradplusNativeAd(session, 9).reportEvent("unit-tradplus-native", hashMapOf<Any?, Any?>("ph0t" to "Ad_native"))
        assertTrue(idleUntil { errorHeard() != null })
        assertEquals(listOf(TPAdError.NO_FILL, "no fill"), errorHeard())
        heard.clear()
        NativeLoader(session, 9).reportEvent("unit-topon-native", hashMapOf<Any?, Any?>("ph0t" to "Ad_native"))
        assertTrue(idleUntil { errorHeard() != null })
        assertEquals(listOf(TopOnError.NO_FILL.toInt(), "no fill"), errorHeard())
    }

    @Test
    fun theTopOnAndTradPlusSplashesEndInTheirNetworksNoFill() {
        SplashAdAdapter(session, 9).reportEvent("unit-topon-splash", hashMapOf<Any?, Any?>())
        assertTrue(idleUntil { errorHeard() != null })
        assertEquals(listOf(TopOnError.NO_FILL.toInt(), "no fill"), errorHeard())
        heard.clear()
        TradPlusSplashAdapter(session, 9).reportEvent("unit-tradplus-splash", hashMapOf<Any?, Any?>())
        assertTrue(idleUntil { errorHeard() != null })
        assertEquals(listOf(TPAdError.NO_FILL, "no fill"), errorHeard())
    }

    @Test
    fun theTradPlusAndTopOnInterstitialsEndInTheirNetworksNoFill() {
        // The same adapter class is used for both networks: with 0 the TradPlus error comes back,
        // and with 1 (below) the TopOn error comes back.
        InterstitialAdapter3(session, 0).reportEvent("unit-tradplus-inter", hashMapOf<Any?, Any?>("ph0t" to "Ad_inter"))
        assertTrue(idleUntil { errorHeard() != null })
        assertEquals(listOf(TPAdError.NO_FILL, "no fill"), errorHeard())
        heard.clear()
        InterstitialAdapter3(session, 1).reportEvent("unit-topon-inter", hashMapOf<Any?, Any?>("ph0t" to "Ad_inter"))
        assertTrue(idleUntil { errorHeard() != null })
        assertEquals(listOf(TopOnError.NO_FILL.toInt(), "no fill"), errorHeard())
    }

    @Test
    fun theTradPlusAndTopOnRewardedVideosEndInTheirNetworksNoFill() {
        // As with InterstitialAdapter3, the second argument decides which network's error is
        // heard: 0 gives TradPlus's, 1 gives TopOn's.
        RewardVideoAdapter(session, 0).reportEvent("unit-tradplus-reward", hashMapOf<Any?, Any?>("ph0t" to "Ad_reward"))
        assertTrue(idleUntil { errorHeard() != null })
        assertEquals(listOf(TPAdError.NO_FILL, "no fill"), errorHeard())
        heard.clear()
        RewardVideoAdapter(session, 1).reportEvent("unit-topon-reward", hashMapOf<Any?, Any?>("ph0t" to "Ad_reward"))
        assertTrue(idleUntil { errorHeard() != null })
        assertEquals(listOf(TopOnError.NO_FILL.toInt(), "no fill"), errorHeard())
    }

    @Test
    fun aTopOnInterstitialSessionEndsInTheNetworksNoFill() {
        val failures = mutableListOf<List<Any?>>()
        // drop(2) keeps only the last two onFail arguments, code and message. In
        // RewardedSessionTest the first two are the session and the unit.
        val listener = Proxy.newProxyInstance(BannerListener::class.java.classLoader, arrayOf(BannerListener::class.java)) { _, method, args ->
            if (method.name == "onFail") failures += args!!.drop(2)
            null
        } as BannerListener
        // Network 26 is the one ApiClient serves with AnyThinkInitializer in NetworkStartTest, so
        // the waterfall ends at TopOn's no fill.
        val unit = BidItem("unit-topon-session", 0L, 26, false, "Ad_inter", 0.0, 0, 0.0, false, false, 0, 0.0, 0.0)
        // requestLoad returns before the answer, so the failure is awaited through the listener.
        WaterfallLoader(unit, 0.0, listener).requestLoad()
        assertTrue(idleUntil { failures.isNotEmpty() })
        assertEquals(listOf(TopOnError.NO_FILL.toInt(), "no fill"), failures[0])
    }
}
