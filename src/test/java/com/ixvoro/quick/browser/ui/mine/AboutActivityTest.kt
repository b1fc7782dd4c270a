/*
 * Drives the app from a freshly built main window through the bottom bar's menu sheet and the
 * settings sheet into the About screen, then checks the logo's tap count and the privacy row.
 * Robolectric records each started intent instead of launching it, so every next screen is built
 * from the intent the previous one started.
 */
package com.ixvoro.quick.browser.ui.mine

import app.dialog.MenuFragment
import app.launch.KeyValueStore
import app.main.tasks.SettingsSheetHolder
import app.screenshot.TabManager
import app.settings.SettingsFragment
import com.ixvoro.quick.browser.ui.main.MainActivity
import com.ixvoro.quick.browser.ui.start.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The About screen, reached from the settings sheet's About row: its privacy row opens the in-app
 * web page, which loads the privacy policy; the tenth tap on the logo flips the "DPLK" flag
 * (ViewClickHandler kind 17).
 */
@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {

    @Test
    fun privacyRowOpensThePrivacyPageInTheWebScreen() {
        // Static holders outlive earlier tests in the same process, so the tabs and any kept
        // settings sheet are reset before the main window is built.
        TabManager.reset()
        SettingsSheetHolder.settings = null
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Letting a second of main-thread work run first means delayed startup work has finished
        // before the menu is tapped.
        shadowOf(main.mainLooper).idleFor(Duration.ofSeconds(1))
        main.binding.bottomBar.ivMenu.performClick()
        // Runs the work the click posted, so the menu sheet is attached before it is looked up.
        shadowOf(main.mainLooper).idle()
        // The menu sheet's settings item opens the settings sheet.
        main.supportFragmentManager.fragments.filterIsInstance<MenuFragment>().single().binding.llSetting.performClick()
        shadowOf(main.mainLooper).idle()
        // single() fails the test if no settings sheet, or more than one, is attached.
        val sheet = main.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()
        sheet.binding.llAbout.performClick()
        val aboutIntent = shadowOf(main).nextStartedActivity
        assertEquals(AboutActivity::class.java.name, aboutIntent.component?.className)
        val about = Robolectric.buildActivity(AboutActivity::class.java, aboutIntent).setup().get()

        // Nine taps must leave the flag unset and the tenth must set it, so the count triggers on
        // exactly the tenth tap.
        repeat(9) { about.binding.ivLogo.performClick() }
        assertFalse(KeyValueStore.getBoolean("DPLK", false))
        about.binding.ivLogo.performClick()
        assertTrue(KeyValueStore.getBoolean("DPLK", false))
        assertEquals("okokok", ShadowToast.getTextOfLatestToast())

        about.binding.llPrivacy.performClick()

        val intent = shadowOf(about).nextStartedActivity
        assertEquals(WebActivity::class.java.name, intent.component?.className)
        assertTrue(WebActivity.openedInApp)

        // The web screen is built from the intent the privacy row started, and its web view's last
        // loaded address shows which page it opened.
        val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        assertEquals(
            "https://legal.example/privacy-policy.html",
            shadowOf(web.binding.webView).lastLoadedUrl
        )
    }
}
