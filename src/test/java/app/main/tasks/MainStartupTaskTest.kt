package app.main.tasks

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.ShortcutManager
import android.os.Looper
import android.view.MotionEvent
import app.dialog3.AutoSettingsDialog
import app.launch.KeyValueStore
import app.launch.DefaultBrowserHelper
import app.launch.notificationDialogShown
import app.launch.pendingDialog
import app.launch.permissionDialogShown
import app.screenshot.TabManager
import app.settings.ConfirmDialog
import app.settings.DefaultAppDialog
import app.settings.ScoreDialog
import app.startup2.StartupManager
import app.startup2.UserInfo
import api.model.UserSession
import com.ixvoro.quick.browser.ui.download.DownloadHelpActivity
import com.ixvoro.quick.browser.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.idleUntil
import java.time.Duration

/**
 * The start-up prompts of the main window, first that applies wins: on a fresh start the
 * notification guide (and the home-screen shortcuts are set up); once the guide is used up, a
 * link copied to the clipboard is offered; with nothing else to offer, the rating sheet, whose five
 * stars end in the in-app review (its stand-in).
 */
@RunWith(RobolectricTestRunner::class)
class MainStartupTaskTest {

    /**
     * Each test starts as a fresh install does: no tabs, no guide sheet built or counted yet, no
     * shortcuts set, link detection on, no sheet left showing in a window of an earlier test.
     */
    @Before
    fun freshProcess() {
        TabManager.reset()
        pendingDialog = null
        for (key in listOf(
            "pref_show_notification_guide_times", "pref_last_show_notification_guide_date", "qHAbAqRdqL",
            "hrthsdfsdcvdfawdddgersfrthrth", "ENTER_RESP_MODEL", "cxrdtiowrw"
        )) {
            KeyValueStore.remove(key)
        }
        permissionDialogShown = false
        notificationDialogShown = false
        if (DefaultBrowserHelper.dialogLazy.isInitialized()) DefaultBrowserHelper.dialogLazy.value.dismissAllowingStateLoss()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun freshStartOffersTheNotificationGuideFirst() {
        // A signed-in user, whose sync setting has no steps on, so the start's sync ends at once.
        KeyValueStore.putValue(UserSession().apply { user = UserInfo().apply { userType = 1; userId = 7L } }, "ENTER_RESP_MODEL")
        StartupManager.syncSetting = 0
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(main.mainLooper).idleFor(Duration.ofSeconds(1))

        val fm = main.supportFragmentManager
        assertTrue(fm.fragments.filterIsInstance<ConfirmDialog>().single().dialog!!.isShowing)
        assertTrue(fm.fragments.none { it is DefaultAppDialog || it is AutoSettingsDialog })
        assertEquals(1, KeyValueStore.getInt("pref_show_notification_guide_times", 0))
        assertFalse(MainActivity.guideCanShow)

        // The home-screen shortcuts are set up once, a little later.
        shadowOf(main.mainLooper).idleFor(Duration.ofSeconds(2))
        val shortcuts = main.getSystemService(ShortcutManager::class.java).dynamicShortcuts
        assertEquals(setOf("scan", "search", "garbage", "task"), shortcuts.map { it.id }.toSet())
        // Then the history sync starts; its finished run stores its time.
        shadowOf(main.mainLooper).idleFor(Duration.ofSeconds(2))
        assertTrue(idleUntil { KeyValueStore.getLong("cxrdtiowrw", 0L) > 0L })
    }

    @Test
    fun copiedLinkIsOfferedBeforeTheDefaultBrowserSheet() {
        val app = RuntimeEnvironment.getApplication()
        KeyValueStore.putValue(5, "pref_show_notification_guide_times")
        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText("", "look at https://example.com/copied"))

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(main.mainLooper).idleFor(Duration.ofSeconds(1))

        val fm = main.supportFragmentManager
        val sheet = fm.fragments.filterIsInstance<AutoSettingsDialog>().single()
        assertEquals("https://example.com/copied", sheet.message)
        assertTrue(fm.fragments.none { it is DefaultAppDialog })
    }

    @Test
    fun aLinkCopiedWhileAwayBringsTheMainWindowForwardWhenAnotherScreenComesBack() {
        val app = RuntimeEnvironment.getApplication()
        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText("", "look at https://example.com/elsewhere"))

        // The app comes to the front on another screen: after a short wait the copied link calls the main window.
        val screen = Robolectric.buildActivity(DownloadHelpActivity::class.java).setup().get()
        shadowOf(screen.mainLooper).idleFor(Duration.ofSeconds(1))
        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun withNothingElseToOfferTheRatingSheetShowsAndFiveStarsEndInTheReview() {
        KeyValueStore.putValue(5, "pref_show_notification_guide_times")
        KeyValueStore.putValue(5L, "SET_DEFAULT_COUNT")
        KeyValueStore.putValue(true, "HOME_SHORTCUT")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(main.mainLooper).idleFor(Duration.ofSeconds(1))

        val score = main.supportFragmentManager.fragments.filterIsInstance<ScoreDialog>().single()
        assertTrue(score.dialog!!.isShowing)
        val stars = score.binding.ratingBar
        stars.measure(0, 0)
        stars.layout(0, 0, 500, 100)
        stars.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_UP, 499f, 50f, 0))
        assertTrue(score.binding.btnConfirm.isEnabled)
        score.binding.btnConfirm.performClick()
        shadowOf(main.mainLooper).idle()
        assertTrue(KeyValueStore.getBoolean("SCORE_RATING", false))
        assertFalse(score.isAdded)
    }
}
