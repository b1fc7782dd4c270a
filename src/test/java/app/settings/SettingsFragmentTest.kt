/*
 * Opens the settings sheet through MainActivity's menu and checks that each row does its job. The
 * engine picker stores the engine key and updates the row's label. The link-detection row writes
 * false, and the language row stores and applies "es" and then kills the process. The clear-data
 * row clears cookies and stored searches, and the widget, VIP and default-browser rows open their
 * targets. waitFor polls the main looper between real sleeps for work that finishes off the main
 * thread. It returns on success or after its rounds run out, so the asserts after it decide the
 * result.
 */
package app.settings

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.os.Process
import android.webkit.CookieManager
import app.dialog.MenuFragment
import androidx.recyclerview.widget.RecyclerView
import app.browser.ResolveHlsState
import app.dialog2.CancelConfirmDialog
import app.launch.preferences
import app.locale.LocaleManager
import app.search.AdsManager
import app.launch.KeyValueStore
import app.launch.SearchEngines
import app.main.tasks.SettingsSheetHolder
import app.screenshot.TabManager
import app.search.SearchEngineDialog
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.provider.BigWidgetProvider
import com.ixvoro.quick.browser.ui.vip.VipActivity
import com.ixvoro.quick.browser.ui.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import testing.openSettingsSheet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The settings sheet, opened from the menu sheet's settings item: its search-engine row picks and
 * stores the engine and shows it; its link-detection row switches the copied-link check; its
 * language row saves and applies the picked language and restarts the app; its clear-data row
 * clears what is selected; the widget, VIP and default-browser rows open theirs.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {

    /**
     * Shared state would carry over between tests, so this resets the tabs and the sheet holder
     * and removes the key the link-detection row writes.
     */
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
        // A second of looper time lets delayed startup work run before the menu is tapped.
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
        // The row is found at Bing's index in SearchEngines.engines, so this assumes the picker
        // lists engines in that order.
        list.findViewHolderForAdapterPosition(SearchEngines.engines.indexOfFirst { it.key == "bing" })!!
            .itemView.performClick()
        picker.binding.tvConfirm.performClick()
        shadowOf(main.mainLooper).idle()
        assertEquals("bing", KeyValueStore.getString("KEY_CURRENT_SEARCH_ENGINE", null))
        // The row's label comes from currentEngine's nameRes, so it must match the stored key.
        assertEquals(main.getString(SearchEngines.currentEngine().nameRes), sheet.binding.tvSearchEngine.text.toString())

        assertTrue(sheet.binding.switchMark.isChecked)
        sheet.binding.llLinkDetection.performClick()
        // The default passed is true, so a key that was never written would fail this check as
        // well.
        assertFalse(KeyValueStore.getBoolean("qHAbAqRdqL", true))
    }

    /**
     * Up to 750 rounds of 20 ms sleep plus an idle, about 15 s; it returns quietly on timeout and
     * leaves failing to the caller's assertions.
     */
    private fun waitFor(main: MainActivity, done: () -> Boolean) {
        repeat(750) {
            if (done()) return
            Thread.sleep(20)
            shadowOf(main.mainLooper).idle()
        }
    }

    @Test
    fun languageRowSavesAndAppliesThePickedLanguageThenRestarts() {
        val (main, sheet) = openSettingsSheet()
        sheet.binding.llLanguage.performClick()
        shadowOf(main.mainLooper).idle()
        val picker = main.supportFragmentManager.fragments.filterIsInstance<LanguageDialogFragment>().single()
        val list: RecyclerView = picker.binding.recycler
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // The position is the index of "es" among LANGUAGES' keys, so this assumes the list
        // follows that map's order.
        list.findViewHolderForAdapterPosition(LocaleManager.LANGUAGES.keys.indexOf("es"))!!.itemView.performClick()
        picker.binding.btnConfirm.performClick()
        shadowOf(main.mainLooper).idle()

        val restart = main.supportFragmentManager.fragments.filterIsInstance<CancelConfirmDialog>().single()
        restart.binding.confirmButton.performClick()
        // Confirming the restart kills the process after background work, so the test waits until
        // ShadowProcess records the kill.
        waitFor(main) { ShadowProcess.wasKilled(Process.myPid()) }
        assertEquals("es", preferences.getString("KEY_LANGUAGE", null))
        // The application's configuration switches to Spanish, not only the stored preference.
        assertEquals("es", main.applicationContext.resources.configuration.locales[0].language)
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        assertTrue(main.isFinishing)
    }

    /** The search page's stored searches, read off the main thread as Room asks. */
    private fun searches() = runBlocking(Dispatchers.IO) { AdsManager.load() }

    @Test
    fun clearDataRowClearsTheSelectedData() {
        val (main, sheet) = openSettingsSheet()
        CookieManager.getInstance().setCookie("https://site.example", "k=v")
        AdsManager.add(ResolveHlsState(null, 0L, "cats", 0L, 0))
        // The search is stored asynchronously; searches() reads it on Dispatchers.IO until it is
        // visible.
        waitFor(main) { searches().isNotEmpty() }

        sheet.binding.llClearCache.performClick()
        shadowOf(main.mainLooper).idle()
        val dialog = main.supportFragmentManager.fragments.filterIsInstance<ClearDataFragment>().single()
        val list = dialog.binding.recyclerView
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // Cookies and search queries are not selected at first.
        for (position in 0..1) (list.findViewHolderForAdapterPosition(position) as ItemViewHolder).binding.label.performClick()
        dialog.binding.btnConfirm.performClick()
        // The dialog detaches itself once clearing is done, which is the signal to check results.
        waitFor(main) { !dialog.isAdded }

        assertEquals(main.getString(R.string.clear_data_done), ShadowToast.getTextOfLatestToast())
        assertEquals(null, CookieManager.getInstance().getCookie("https://site.example"))
        assertTrue(searches().isEmpty())
    }

    @Test
    fun widgetVipAndDefaultBrowserRowsOpenTheirScreens() {
        val (main, sheet) = openSettingsSheet()
        val widgets = AppWidgetManager.getInstance(main)
        // With pinning reported as supported, the widget row's request is carried out by the
        // shadow, so one widget id appears.
        shadowOf(widgets).setRequestPinAppWidgetSupported(true)
        sheet.binding.llProvider.performClick()
        shadowOf(main.mainLooper).idle()
        assertEquals(1, widgets.getAppWidgetIds(ComponentName(main, BigWidgetProvider::class.java)).size)

        sheet.binding.llVip.performClick()
        val vip = shadowOf(main).nextStartedActivity
        assertEquals(VipActivity::class.java.name, vip.component?.className)
        // VIP_FROM 1 marks the start as coming from this settings row.
        assertEquals(1, vip.getIntExtra("VIP_FROM", 0))

        sheet.binding.llSetDefault.performClick()
        shadowOf(main.mainLooper).idle()
        assertTrue(main.supportFragmentManager.fragments.filterIsInstance<DefaultAppDialog>().single().dialog!!.isShowing)
    }
}
