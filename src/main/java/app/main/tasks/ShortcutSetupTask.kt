/*
 * After a delay, installs four dynamic launcher shortcuts once, then after another delay starts
 * history sync. A KeyValueStore boolean records that the shortcuts were set, so later runs go
 * straight to the sync.
 */
package app.main.tasks

import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import com.ixvoro.quick.browser.BaseApplication
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.main.MainActivity
import app.launch.KeyValueStore
import app.util2.AppContextHolder
import app.launch.createShortcut
import app.sync.HistorySyncManager
import kotlinx.coroutines.delay
import notification.NotifyHelper2

class ShortcutSetupTask(private val activity: MainActivity?) {


    suspend fun run() {
        delay(1234L)
        if (!KeyValueStore.getBoolean("hrthsdfsdcvdfawdddgersfrthrth",false)) {
            // With a null activity the context from AppContextHolder is used.
            val context = (activity) ?: (AppContextHolder.context())
            // Any failure inside runCatching is swallowed and leaves the boolean unset, so the
            // next run tries again.
            runCatching {
                val shortcutManager = context.getSystemService(ShortcutManager::class.java)
                val shortcuts = ArrayList<ShortcutInfo>()
                shortcuts.add(
                    createShortcut(context, "scan", R.string.feature_scan_qr, R.drawable.c5, NotifyHelper2.TYPE_SCAN)
                )
                shortcuts.add(
                    createShortcut(context, "search", R.string.feature_search_online, R.drawable.c8, NotifyHelper2.TYPE_SEARCH)
                )
                shortcuts.add(
                    createShortcut(context, "garbage", R.string.feature_cleaner, R.drawable.c1, NotifyHelper2.TYPE_CLEAN)
                )

                shortcuts.add(
                    createShortcut(context, "task", R.string.feature_process_manager, R.drawable.c7, NotifyHelper2.TYPE_PROCESS)
                )

                // Assigning dynamicShortcuts replaces the app's whole dynamic shortcut list with
                // these four.
                shortcutManager.dynamicShortcuts = shortcuts
                KeyValueStore.putValue(true,"hrthsdfsdcvdfawdddgersfrthrth")
            }
        }

        delay(1234L)
        // Sync starts whether or not the shortcut setup succeeded.
        HistorySyncManager.startSync(false)
    }


}
