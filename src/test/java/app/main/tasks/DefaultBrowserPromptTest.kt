package app.main.tasks

import android.content.ComponentName
import android.content.IntentFilter
import android.os.Looper
import app.launch.DefaultBrowserHelper
import app.launch.KeyValueStore
import app.launch.notificationDialogShown
import app.launch.permissionDialogShown
import app.screenshot.TabManager
import app.settings.DefaultAppDialog
import com.ixvoro.quick.browser.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import testing.anotherDefaultBrowser
import testing.webLinks

/**
 * The main window's default-browser prompt: with the notification guide used up, fewer than 5
 * prompts stored and the last one on an earlier day, the main window's start-up prompts show the
 * sheet and store the time and count; on the same day a return to the window does not offer it
 * again.
 */
@RunWith(RobolectricTestRunner::class)
class DefaultBrowserPromptTest {

    /** No tabs, no sheet left showing in a window of an earlier test, and another browser is the default. */
    @Before
    fun freshProcess() {
        TabManager.reset()
        anotherDefaultBrowser()
        permissionDialogShown = false
        notificationDialogShown = false
        if (DefaultBrowserHelper.dialogLazy.isInitialized()) DefaultBrowserHelper.dialogLazy.value.dismissAllowingStateLoss()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun sheetShowsOncePerDay() {
        KeyValueStore.putValue(5, "pref_show_notification_guide_times")
        KeyValueStore.putValue(2L, "SET_DEFAULT_COUNT")
        KeyValueStore.putValue(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L, "SET_DEFAULT_TIME")

        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        shadowOf(main.mainLooper).idleFor(Duration.ofSeconds(1))

        val sheet = main.supportFragmentManager.fragments.filterIsInstance<DefaultAppDialog>().single()
        assertTrue(sheet.dialog!!.isShowing)
        assertEquals(3L, KeyValueStore.getLong("SET_DEFAULT_COUNT", 0L))

        sheet.binding.tvLater.performClick()
        shadowOf(main.mainLooper).idle()
        controller.pause().resume()
        shadowOf(main.mainLooper).idleFor(Duration.ofSeconds(1))
        assertTrue(main.supportFragmentManager.fragments.none { it is DefaultAppDialog && it.isVisible })
        assertEquals(3L, KeyValueStore.getLong("SET_DEFAULT_COUNT", 0L))
    }

    @Test
    fun thisAppChosenAsDefaultBeforeTheOtherBrowserCounts() {
        val app = RuntimeEnvironment.getApplication()
        // The user picked this browser for web links; the other one stays installed.
        val main = ComponentName(app, MainActivity::class.java)
        @Suppress("DEPRECATION")
        app.packageManager.addPreferredActivity(webLinks(), IntentFilter.MATCH_CATEGORY_SCHEME, arrayOf(ComponentName("com.example.browser", "com.example.browser.Main"), main), main)
        assertTrue(DefaultBrowserHelper.isDefaultBrowser())
    }
}
