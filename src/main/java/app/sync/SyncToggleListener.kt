/*
 * Handles clicks on the sync settings screen. Index 0 goes back, and every other index flips one
 * check icon and the matching bit of StartupManager.syncSetting, which CacheCleanupTask reads to
 * choose its steps. The icon's selected state decides the change: a selected icon is cleared along
 * with its bit, and an unselected one is set along with its bit.
 */
package app.sync

import android.view.View
import app.binding.SyncSettingBinding
import app.startup2.StartupManager
import com.ixvoro.quick.browser.ui.mine.login.SyncSettingActivity

class SyncToggleListener(
    private val activity: SyncSettingActivity,
    private val index: Int,
) : (View) -> Unit {

    override fun invoke(v: View) {
        when (index) {
            0 -> {
                activity.onBackPressed()
            }
            1 -> {
                val b = activity.binding as SyncSettingBinding
                // Clearing ANDs with the inverted mask, so only value 1 changes; for example,
                // 0b1011 becomes 0b1010.
                if (b.ivSyncBookmarkCheck.isSelected) {
                    b.ivSyncBookmarkCheck.isSelected = false
                    StartupManager.setSyncSetting(StartupManager.syncSetting and 1.inv())
                } else {
                    b.ivSyncBookmarkCheck.isSelected = true
                    // OR sets value 1 and keeps the other choices; for example, 0b0110 becomes
                    // 0b0111.
                    StartupManager.setSyncSetting(StartupManager.syncSetting or 1)
                }
            }
            2 -> {
                val b = activity.binding as SyncSettingBinding
                // History maps to value 2, the bit CacheCleanupTask tests before syncWebHistory.
                if (b.ivSyncHistoryCheck.isSelected) {
                    b.ivSyncHistoryCheck.isSelected = false
                    StartupManager.setSyncSetting(StartupManager.syncSetting and 2.inv())
                } else {
                    b.ivSyncHistoryCheck.isSelected = true
                    StartupManager.setSyncSetting(StartupManager.syncSetting or 2)
                }
            }
            3 -> {
                val b = activity.binding as SyncSettingBinding
                // Search maps to value 4, which gates syncSearchHistory.
                if (b.ivSyncSearchCheck.isSelected) {
                    b.ivSyncSearchCheck.isSelected = false
                    StartupManager.setSyncSetting(StartupManager.syncSetting and 4.inv())
                } else {
                    b.ivSyncSearchCheck.isSelected = true
                    StartupManager.setSyncSetting(StartupManager.syncSetting or 4)
                }
            }
            else -> {
                // Any index other than 0 to 3 toggles navigation, value 8, which gates
                // syncNavigations.
                val b = activity.binding as SyncSettingBinding
                if (b.ivSyncNavigationCheck.isSelected) {
                    b.ivSyncNavigationCheck.isSelected = false
                    StartupManager.setSyncSetting(StartupManager.syncSetting and 8.inv())
                } else {
                    b.ivSyncNavigationCheck.isSelected = true
                    StartupManager.setSyncSetting(StartupManager.syncSetting or 8)
                }
            }
        }
    }
}
