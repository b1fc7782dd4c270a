package app.startup3

import app.launch.KeyValueStore
import app.startup2.StartupManager
import com.ixvoro.quick.browser.ui.start.StartActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.LocalBackend
import testing.idleUntil

/**
 * The first start ever: the launcher's first activity records the start time and hands the impression its callback
 * (LazyInitializer kind 9), which runs the idle start task: the session (enter response) is asked from the backend,
 * and its shortcut bookmarks go to the speed dial.
 */
@RunWith(RobolectricTestRunner::class)
class FirstStartTest {
    @get:Rule
    val backend = LocalBackend()

    @Test
    fun firstStartAsksTheBackendForTheSession() {
        assertEquals(-1L, StartupManager.getEnterRespId())
        Robolectric.buildActivity(StartActivity::class.java).setup()
        assertTrue(KeyValueStore.getLong("KEY_FIRST_START_APP", -1L) > 0L)
        assertTrue(idleUntil { StartupManager.getEnterRespId() != -1L })
        assertTrue(idleUntil { KeyValueStore.getLong("oidnytoqwer1", 0L) > 0L })
        // The session's shortcut bookmarks are imported into the speed dial once for this user.
        assertTrue(idleUntil { KeyValueStore.getBoolean("GET_SERVER_NAVIGATION_OF_" + StartupManager.getEnterRespId(), false) })
    }
}
