package app.main.tasks

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.launch.DefaultBrowserHelper
import app.launch.KeyValueStore
import app.settings.DefaultAppDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The main window's default-browser prompt: with fewer than 5 prompts stored and the last one on
 * an earlier day, the sheet is shown and the time and count are stored; on the same day it is not
 * offered again.
 */
@RunWith(RobolectricTestRunner::class)
class DefaultBrowserPromptTest {

    @Test
    fun sheetShowsOncePerDay() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        KeyValueStore.putValue(2L, "SET_DEFAULT_COUNT")
        KeyValueStore.putValue(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L, "SET_DEFAULT_TIME")

        assertTrue(DefaultBrowserHelper.checkAndShowDialog(true, activity.supportFragmentManager))
        shadowOf(Looper.getMainLooper()).idle()

        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<DefaultAppDialog>().single()
        assertTrue(sheet.dialog!!.isShowing)
        assertEquals(3L, KeyValueStore.getLong("SET_DEFAULT_COUNT", 0L))

        sheet.binding.tvLater.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(DefaultBrowserHelper.checkAndShowDialog(true, activity.supportFragmentManager))
    }
}
