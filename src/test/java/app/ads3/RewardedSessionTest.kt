package app.ads3

import bidding.BidItem
import com.facebook.ads.AdError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.idleUntil
import java.lang.reflect.Proxy

/**
 * The rewarded session (BidAdapterLoader) as the engine starts a unit's load (checkSupportAndLoad): the
 * network starts, the session's adapter asks it, and the network's no fill comes back through the
 * session's callback (app.adapter.CallbackWrapper kind 3) to its listener as the session's failure.
 */
@RunWith(RobolectricTestRunner::class)
class RewardedSessionTest {
    private val failures = mutableListOf<List<Any?>>()
    private val listener = Proxy.newProxyInstance(
        BannerListener::class.java.classLoader, arrayOf(BannerListener::class.java)
    ) { _, method, args -> if (method.name == "onFail") failures += args.toList(); null } as BannerListener

    @Test
    fun aMetaRewardedUnitEndsInNoFillAndItsSessionFails() {
        val unit = BidItem("meta-reward", 5000L, 11, false, "Ad_reward", 0.0, 0, 0.0, false, false, 0, 0.5, 1.0)
        val session = BidAdapterLoader(unit, 1.0, listener)
        session.checkSupportAndLoad()

        assertTrue(idleUntil { failures.isNotEmpty() })
        assertEquals(listOf(session, unit, AdError.NO_FILL_ERROR_CODE, "No Fill"), failures.single())
        assertEquals(OmState.OM_FAILED, session.state)
    }
}
