/*
 * Clears the kinds of browser data picked in the clear-data dialog. Each selected option's label
 * is compared with the fragment's localized strings, and the matching branch runs. Cookies go
 * through CookieManager, search and browsing history through blocking BrowserDB deletes for the
 * current user, saved tabs through TabManager's files and lists, and web storage through
 * WebStorage. After the loop it posts an UnusedMarkerK event and then runs DismissDialogCoroutine
 * with the fragment on the main dispatcher.
 */
package app.settings

import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebStorage
import androidx.room.util.performBlocking
import app.browser.DatabaseQuery
import app.browser.NavigationDao
import app.analytics.UnusedMarkerK
import app.event.EventBus
import app.format.FileNameFormatter
import app.screenshot.ShotEntry
import app.screenshot.TabManager
import app.util2.AppContextHolder
import com.ixvoro.quick.browser.BaseApplication
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.db.BrowserDB
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun clearData(fragment: ClearDataFragment, selectedOptions: ArrayList<SettingOption>) {
    var tabManager: TabManager
    var availableBytes: MutableList<ShotEntry>
    var activeTabs: MutableList<ShotEntry>

    for (option in selectedOptions) {
        // The label is matched by equality against each string in turn. A label that matches none
        // does nothing, and an option listed twice runs its clearing twice.
        when (option.label) {
            fragment.getString(R.string.cookie) -> {
                BaseApplication.instance
                CookieSyncManager.createInstance(AppContextHolder.getApplication())
                val cookieManager = CookieManager.getInstance()
                cookieManager.removeSessionCookies(null)
                cookieManager.removeAllCookies(null)
                cookieManager.flush()
            }

            fragment.getString(R.string.search_query) -> {
                // The search history (search_history) is BrowserDB's getWrapper(); the statement
                // (DatabaseQuery kind 9) deletes the current user's rows.
                val searchQueryDao = BrowserDB.getInstance().getWrapper()
                performBlocking(searchQueryDao.database, false, true, DatabaseQuery(NavigationDao.currentUin(), 9))
            }

            fragment.getString(R.string.saved_tab) -> {
                tabManager = TabManager
                val nextTabId = tabManager.nextTabId
                // All tab clearing is skipped when TabManager has no current fragment.
                if (tabManager.currentFragment != null) {
                    BaseApplication.instance
                    val application = AppContextHolder.getApplication()
                    var retainedTab: ShotEntry? = null
                    // availableBytes is the list for the mode in use and activeTabs is the other
                    // mode's list. The selected tab is therefore kept only in the mode in use.
                    if (TabManager.incognitoMode) {
                        availableBytes = TabManager.incognitoTabs
                        activeTabs = TabManager.normalTabs
                    } else {
                        availableBytes = TabManager.normalTabs
                        activeTabs = TabManager.incognitoTabs
                    }
                    // Delete every saved tab of the current mode except the selected one
                    for (index in 0 until availableBytes.size) {
                        val tab = availableBytes[index]
                        // For example, with three tabs and selectedIndex 1, tabs 0 and 2 lose
                        // their BUNDLE_SAVE_ and BUNDLE_SHOT_ files and tab 1 is kept. If
                        // selectedIndex is out of range, no tab is kept.
                        if (index != TabManager.selectedIndex) {
                            TabManager.deleteFile(application, "BUNDLE_SAVE_" + tab.id)
                            val saveDir: File = application.filesDir
                            FileNameFormatter.deleteFile(File(saveDir, "BUNDLE_SHOT_" + tab.id).path)
                        } else {
                            retainedTab = tab
                        }
                    }
                    // Every tab of the other mode loses both files, and none is kept.
                    val iterator2 = activeTabs.iterator()
                    while (iterator2.hasNext()) {
                        val tab2 = iterator2.next()
                        TabManager.deleteFile(application, "BUNDLE_SAVE_" + tab2.id)
                        val saveDir2: File = application.filesDir
                        FileNameFormatter.deleteFile(File(saveDir2, "BUNDLE_SHOT_" + tab2.id).path)
                    }
                    activeTabs.clear()
                    // Index 0 is reset because the list is about to hold at most the one kept tab.
                    TabManager.selectedIndex = 0
                    availableBytes.clear()
                    // If a tab was kept, it becomes the sole entry and the index is saved;
                    // otherwise addBlankTab is called.
                    if (retainedTab != null) {
                        availableBytes.add(retainedTab)
                        TabManager.saveTabIndex()
                    } else {
                        TabManager.addBlankTab()
                    }
                }
            }

            fragment.getString(R.string.history) -> {
                // The browsing history (webhistory): DatabaseQuery kind 11 deletes the current
                // user's rows.
                val historyDao = BrowserDB.getInstance().getWebHistoryDao()
                performBlocking(historyDao.database, false, true, DatabaseQuery(NavigationDao.currentUin(), 11))
            }

            fragment.getString(R.string.web_data) -> {
                // deleteAllData is called once on the main dispatcher and once more on the
                // caller's context.
                withContext(Dispatchers.Main) {
                    WebStorage.getInstance().deleteAllData()
                }
                WebStorage.getInstance().deleteAllData()
            }
        }
    }
    // The event is posted once, after every selected option has been processed, on the bus keyed
    // by UnusedMarkerK's class name.
    EventBus.get(UnusedMarkerK::class.java.name).post(UnusedMarkerK())
    // The dismiss step runs on the main dispatcher, only after all clearing above has returned.
    withContext(Dispatchers.Main, DismissDialogCoroutine(fragment, null) as suspend CoroutineScope.() -> Unit)
}
