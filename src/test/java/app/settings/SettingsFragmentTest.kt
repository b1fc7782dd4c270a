package app.settings

import app.dialog.MenuFragment
import androidx.recyclerview.widget.RecyclerView
import app.launch.KeyValueStore
import app.launch.SearchEngines
import app.main.tasks.SettingsSheetHolder
import app.screenshot.TabManager
import app.search.SearchEngineDialog
import com.ixvoro.quick.browser.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The settings sheet, opened from the main window's menu button: its search-engine row picks and
 * stores the engine and shows it; its link-detection row switches the copied-link check.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {

    @Before
    fun noTabs() {
        TabManager.reset()
        SettingsSheetHolder.settings = null
        KeyValueStore.remove("qHAbAqRdqL")
    }

    @Test
    fun menuButtonOpensTheSheetWhoseRowsChangeTheSettings() {
        KeyValueStore.putValue(5, "pref_show_notification_guide_times")
        KeyValueStore.putValue("google", "KEY_CURRENT_SEARCH_ENGINE")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(main.mainLooper).idleFor(Duration.ofSeconds(1))

        main.binding.bottomBar.ivMenu.performClick()
        shadowOf(main.mainLooper).idle()
        // The menu sheet's settings item opens the settings sheet.
        main.supportFragmentManager.fragments.filterIsInstance<MenuFragment>().single().binding.llSetting.performClick()
        shadowOf(main.mainLooper).idle()
        val sheet = main.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()
        assertTrue(sheet.dialog!!.isShowing)

        sheet.binding.llSearchEngine.performClick()
        shadowOf(main.mainLooper).idle()
        val picker = main.supportFragmentManager.fragments.filterIsInstance<SearchEngineDialog>().single()
        val list: RecyclerView = picker.binding.rvEngines
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(SearchEngines.engines.indexOfFirst { it.key == "bing" })!!
            .itemView.performClick()
        picker.binding.tvConfirm.performClick()
        shadowOf(main.mainLooper).idle()
        assertEquals("bing", KeyValueStore.getString("KEY_CURRENT_SEARCH_ENGINE", null))
        assertEquals(main.getString(SearchEngines.currentEngine().nameRes), sheet.binding.tvSearchEngine.text.toString())

        assertTrue(sheet.binding.switchMark.isChecked)
        sheet.binding.llLinkDetection.performClick()
        assertFalse(KeyValueStore.getBoolean("qHAbAqRdqL", true))
    }
}
