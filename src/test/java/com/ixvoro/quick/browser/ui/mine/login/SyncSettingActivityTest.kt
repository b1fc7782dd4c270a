/*
 * Builds the account page with no intent, taps its sync settings row and builds the settings page
 * from the intent that was recorded. One tap on the bookmark row clears only that row's check. The
 * new value is kept both in StartupManager and in the store under a key that ends with the
 * signed-in id.
 */
package com.ixvoro.quick.browser.ui.mine.login

import android.os.Looper
import app.launch.KeyValueStore
import app.startup2.StartupManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The account page's sync settings row opens the page whose rows flip their bit of the sync setting. */
@RunWith(RobolectricTestRunner::class)
class SyncSettingActivityTest {
    @Test
    fun aRowTurnsItsKindOfDataOffAndTheSettingIsKept() {
        val account = Robolectric.buildActivity(SyncActivity::class.java).setup().get()
        account.binding.llSyncSetting.performClick()
        val intent = shadowOf(account).nextStartedActivity
        assertEquals(SyncSettingActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(SyncSettingActivity::class.java, intent).setup().get()
        assertTrue(page.binding.ivSyncBookmarkCheck.isSelected)

        page.binding.llSyncBookmark.performClick()
        // Runs the work the click posted on the main thread before the checks are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(page.binding.ivSyncBookmarkCheck.isSelected)
        assertTrue(page.binding.ivSyncSearchCheck.isSelected)
        // 14 is binary 1110, which is 15 with its lowest bit cleared. So the bookmark row owns bit
        // 1, and the other rows' bits stay set.
        assertEquals(14, StartupManager.syncSetting)
        // The fallback of 15 differs from 14, so this passes only if the value was actually
        // stored.
        assertEquals(14, KeyValueStore.getInt("KEY_SYNC_SETTING" + StartupManager.getEnterRespId(), 15))
    }
}
