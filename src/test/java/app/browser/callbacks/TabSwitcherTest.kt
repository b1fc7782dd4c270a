package app.browser.callbacks

import android.app.Activity
import android.content.Intent
import android.os.Looper
import app.dialog2.CancelConfirmDialog
import app.screenshot.TabManager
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
import testing.openShortcut

/**
 * The bottom bar's tabs button opens the tab switcher (once the tab's thumbnail is saved): its
 * cards switch to a tab or close it, its close-all button (after the question) leaves one blank
 * tab, its add button adds a tab.
 */
@RunWith(RobolectricTestRunner::class)
class TabSwitcherTest {

    @Before
    fun noTabs() = TabManager.reset()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The main window with two tabs (the second selected), and the switcher its tabs button opens. */
    private fun openSwitcher(): SwitchTabActivity2 {
        val app = RuntimeEnvironment.getApplication()
        val main = openShortcut("https://example.com/one")
        TabManager.addHomeTab(1, "https://example.com/two")
        idle()
        main.binding.bottomBar.tvTabCount.performClick()
        var started: Intent? = null
        for (wait in 0 until 300) {
            idle()
            started = shadowOf(app).nextStartedActivity
            if (started != null) break
            Thread.sleep(50)
        }
        assertEquals(SwitchTabActivity2::class.java.name, started!!.component!!.className)
        val switcher = Robolectric.buildActivity(SwitchTabActivity2::class.java, started).setup().get()
        idle()
        return switcher
    }

    private fun card(switcher: SwitchTabActivity2, position: Int) =
        switcher.binding.rvTabs.findViewHolderForAdapterPosition(position) as TabViewHolder

    @Test
    fun cardsSwitchToATabOrCloseIt() {
        val switcher = openSwitcher()
        // The header row, then the tabs with the selected one last.
        assertEquals(3, switcher.binding.rvTabs.adapter!!.itemCount)

        card(switcher, 1).binding.statusBadge.performClick()
        idle()
        assertEquals(1, TabManager.getTabCount())
        assertEquals(2, switcher.binding.rvTabs.adapter!!.itemCount)

        card(switcher, 1).binding.textContainer.performClick()
        idle()
        assertEquals(0, TabManager.selectedIndex)
        assertTrue(switcher.isFinishing)
    }

    @Test
    fun closeAllLeavesABlankTabAndAddAddsOne() {
        var switcher = openSwitcher()
        switcher.binding.ivAdd.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(3, TabManager.getTabCount())
        assertTrue(switcher.isFinishing)

        switcher = Robolectric.buildActivity(SwitchTabActivity2::class.java).setup().get()
        idle()
        switcher.binding.ivDelete.performClick()
        idle()
        switcher.supportFragmentManager.fragments.filterIsInstance<CancelConfirmDialog>().single().binding.confirmButton.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals(1, TabManager.getTabCount())
        assertEquals("about:blank", (TabManager.currentFragment as app.browser.ui.BrowserFragment).pendingUrl)
        assertTrue(switcher.isFinishing)
    }
}
