package com.ixvoro.quick.browser.ui.start

import android.content.Intent
import app.screenshot.TabManager
import com.ixvoro.quick.browser.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Text shared into the app: Android picks the share screen from the manifest's SEND filter, it
 * hands the text to the main window and closes, and the main window opens the link in the tab.
 */
@RunWith(RobolectricTestRunner::class)
class OpenSharingActivityTest {

    @Test
    fun sharedLinkOpensInTheTab() {
        TabManager.reset()
        val app = RuntimeEnvironment.getApplication()
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(app.packageName)
            .putExtra(Intent.EXTRA_TEXT, "read this https://example.com/shared today")
        val info = app.packageManager.queryIntentActivities(share, 0).single().activityInfo
        share.setClassName(info.packageName, info.name)

        val sharing = Robolectric.buildActivity(OpenSharingActivity::class.java, share).setup().get()
        shadowOf(sharing.mainLooper).idle()
        val next = shadowOf(sharing).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertTrue(sharing.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        shadowOf(main.mainLooper).idle()
        assertEquals("https://example.com/shared", shadowOf(TabManager.activeTab!!.webView!!).lastLoadedUrl)
    }
}
