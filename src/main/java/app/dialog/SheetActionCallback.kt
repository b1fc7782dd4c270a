/*
 * Handles a tap on one entry of a `ReminderCoroutine` option sheet, where `actionId` picks what is
 * done with the sheet's `url`, `secondaryUrl`, `copyText` or saved icon file. The actions copy
 * text to the clipboard, forward to the browser controller, open a system share chooser, open the
 * URL in a new home tab through `TabManager`, add a bookmark through `bookmarkHost`, or toggle
 * network-image blocking. Action 8 shares the file at `StoragePaths.iconDirectory`/`fileName`, the
 * same path `saveBitmapCoroutine` writes to. Whatever branch runs, and even when its null checks
 * skip it, the sheet is dismissed at the end.
 */
package app.dialog

import app.binding.InitSuspendBlock
import app.control.BrowserController
import app.launch.KeyValueStore
import app.launch.showToastFromResource
import app.screenshot.TabManager
import storage.StoragePaths
import android.content.Intent
import android.view.View
import androidx.core.content.FileProvider
import java.io.File

/**
 * Binds the option sheet and its option index; invoked when a menu item is tapped.
 */
class SheetActionCallback(
    val sheet: ReminderCoroutine,
    val actionId: Int
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        // Read once up front because actions 0, 5 and 7 all act on the secondary URL.
        val secondary = sheet.secondaryUrl
        when (actionId) {
            0 -> {
                if (secondary != null) {
                    ReminderCoroutine.copyToClipboard(secondary)
                }
            }
            1 -> {
                // Without a bookmark host there is no controller to forward to, so the tap only
                // dismisses the sheet.
                val host = sheet.bookmarkHost
                if (host != null) {
                    (host.controller as BrowserController).onMenuAction(0, 0, 0)
                }
            }
            2 -> {
                val context = sheet.context
                if (context != null) {
                    val intent = Intent("android.intent.action.SEND")
                    intent.type = "text/plain"
                    intent.putExtra("android.intent.extra.TEXT", sheet.url)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(
                        Intent.createChooser(
                            intent,
                            context.getString(2131952983)
                        )
                    )
                }
            }
            3 -> {
                val url = sheet.url
                if (url != null && sheet.bookmarkHost != null) {
                    // Before incognito mode is first opened, the tab index comes from the saved
                    // `KEY_TAB_INDEX_SWITCH` value, and -1 falls back to 0. For example, saved 3
                    // gives `addHomeTab(3, url)`. Once incognito is already open, the index stays
                    // 0.
                    var idx = 0
                    if (!TabManager.incognitoOpened) {
                        val saved = KeyValueStore.getInt("KEY_TAB_INDEX_SWITCH", 0)
                        if (saved != -1) idx = saved
                        TabManager.setIncognito(true)
                    }
                    TabManager.addHomeTab(idx, url)
                }
            }
            4 -> {
                val url = sheet.url
                // An empty URL opens no tab here, while action 6 bookmarks any non-null URL,
                // including an empty one.
                if (url != null && sheet.bookmarkHost != null && url.isNotEmpty()) {
                    TabManager.addHomeTab(TabManager.selectedTabIndex, url)
                }
            }
            5 -> {
                if (secondary != null) {
                    sheet.bookmarkHost?.addBookmark(secondary)
                }
            }
            6 -> {
                val url = sheet.url
                if (url != null) {
                    sheet.bookmarkHost?.addBookmark(url)
                }
            }
            7 -> {
                val v = secondary
                if (v != null && sheet.bookmarkHost != null && v.isNotEmpty()) {
                    TabManager.addHomeTab(TabManager.selectedTabIndex, v)
                }
            }
            8 -> {
                val file = File(StoragePaths.iconDirectory, sheet.fileName)
                if (file.exists()) {
                    val context = sheet.context
                    if (context != null) {
                        val provider = File(file.getAbsolutePath())
                        if (provider.exists()) {
                            val intent = Intent("android.intent.action.SEND")
                            intent.type = "image/jpeg"
                            intent.putExtra(
                                "android.intent.extra.STREAM",
                                FileProvider.getUriForFile(
                                    context,
                                    context.getPackageName() + ".fileprovider",
                                    provider
                                )
                            )
                            context.startActivity(
                                Intent.createChooser(
                                    intent,
                                    context.getString(2131952982)
                                )
                            )
                        }
                    }
                }
            }
            9 -> {
                // The switch is flipped even without a bookmark host. The preference, the WebView
                // setting and the toast follow only when a host exists.
                val checked = (sheet.getBinding() as InitSuspendBlock).blockImageSwitch.isChecked()
                val nowChecked = !checked
                (sheet.getBinding() as InitSuspendBlock).blockImageSwitch.setChecked(nowChecked)
                if (sheet.bookmarkHost != null) {
                    KeyValueStore.putValue(nowChecked, "BLOCK_NETWORK_IMAGE")
                    // Only the active tab's WebView gets the new setting immediately. The stored
                    // flag is the only record for the other tabs.
                    val tab = TabManager.activeTab
                    if (tab != null) {
                        val webView = tab.webView
                        if (webView != null) {
                            val settings = webView.settings
                            settings?.blockNetworkImage = nowChecked
                        }
                    }
                    // The first string is shown when blocking was just turned on, and the second
                    // when it was turned off.
                    showToastFromResource(if (!checked) 2131952743 else 2131952742)
                }
            }
            10 -> {
                val copiedText = sheet.copyText
                if (copiedText != null) {
                    ReminderCoroutine.copyToClipboard(copiedText)
                }
            }
            else -> {
                // Any unmatched id, including negative ones, copies the main URL.
                val v = sheet.url
                if (v != null) {
                    ReminderCoroutine.copyToClipboard(v)
                }
            }
        }
        // `dismissAllowingStateLoss` avoids the `IllegalStateException` that a plain dismiss
        // throws after the host's state is saved.
        sheet.dismissAllowingStateLoss()
    }
}
