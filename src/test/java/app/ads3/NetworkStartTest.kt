package app.ads3

import adapter.LoaderKey
import android.os.Looper
import app.analytics.ActionEventSender
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The engine's starts of TopOn (network 26) and TradPlus (network 22), as a session's network check
 * runs them (ApiClient, startInit with the network's dispatcher): each starts with the ids that the
 * placement config gave it, and without them ends failed, so the sessions waiting on it hear the
 * failure instead of waiting.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkStartTest {

    @After
    fun clear() {
        AdTracker.adTracker = null
        AdTracker.adLoader = null
    }

    @Test
    fun topOnStartsWithTheConfigsIdsOnly() {
        assertTrue(ApiClient.instance.getService(26) is AnyThinkInitializer)

        val withoutIds = AnyThinkInitializer()
        withoutIds.startInit(TaskDispatcher(withoutIds, 0))
        assertEquals(HeaderAdapter.FAILED, withoutIds.state)

        AdTracker.adTracker = ActionEventSender("topon-app-id", "topon-app-key", "")
        val withIds = AnyThinkInitializer()
        withIds.startInit(TaskDispatcher(withIds, 0))
        assertEquals(HeaderAdapter.SUCCEED, withIds.state)
    }

    @Test
    fun tradPlusStartsWhenItsSdkAnswersWithTheConfigsAppId() {
        assertTrue(ApiClient.instance.getService(22) is TradPlusAdapter)

        val withoutId = TradPlusAdapter()
        withoutId.startInit(TaskDispatcher(withoutId, 0))
        assertEquals(HeaderAdapter.FAILED, withoutId.state)

        AdTracker.adLoader = LoaderKey("tradplus-app-id")
        val withId = TradPlusAdapter()
        withId.startInit(TaskDispatcher(withId, 0))
        // TradPlus answers its start listener on the main thread.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(HeaderAdapter.SUCCEED, withId.state)
    }
}
