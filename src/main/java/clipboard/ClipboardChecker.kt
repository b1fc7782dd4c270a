package clipboard

import app.util3.AppHelper
import androidx.fragment.app.DialogFragment
import app.dialog3.AutoSettingsDialog
import app.dialog3.PlatformDialog
import app.launch.KeyValueStore
import app.screenshot.TabManager
import app.launch.getClipboardText
import com.ixvoro.quick.browser.BaseApplication
import com.ixvoro.quick.browser.ui.main.MainActivity
import com.ixvoro.quick.browser.ui.start.StartActivity
import kotlinx.coroutines.delay

/**
 * The copied-link check. On a return to the foreground shouldCheckClipboard is set, and the main
 * window's start-up prompts offer a link found in the clipboard; the instance keeps the main
 * window's last offered link and its sheet.
 */
class ClipboardChecker(val activity: MainActivity) {
    /** Set to skip the next offer once (e.g. after the app itself copied a link). */
    var skipNext = false
    var lastUrl = ""
    var lastUrlTime = 0L
    var dialog: DialogFragment? = null

    /**
     * After a short delay any visible link sheet is closed, then a sheet offers the copied url;
     * confirming opens it in a new tab.
     */
    suspend fun showLinkDialog(url: String) {
        delay(100L)
        dismissShown()
        val sheet = AutoSettingsDialog()
        sheet.message = url
        sheet.onConfirm = { TabManager.addHomeTab(0, url) }
        sheet.showSafely(activity.supportFragmentManager)
        dialog = sheet
    }

    /** As showLinkDialog, with the sheet naming the known site (label) the url belongs to. */
    suspend fun showLabeledLinkDialog(url: String, label: String) {
        delay(100L)
        dismissShown()
        val sheet = PlatformDialog()
        sheet.message = url
        sheet.platform = label
        sheet.onConfirm = { TabManager.addHomeTab(0, url) }
        sheet.showSafely(activity.supportFragmentManager)
        dialog = sheet
    }

    private fun dismissShown() {
        val shown = dialog
        if (shown != null && shown.isVisible) {
            shown.dismissAllowingStateLoss()
            dialog = null
        }
    }

    companion object {
        /** Set when the app comes to the foreground; the main window's start-up check clears it. */
        @JvmStatic
        var shouldCheckClipboard = false

        /**
         * From a screen other than the start and main windows: after delayMillis, a clipboard link
         * (not the one stored under WQigHaQbHk) brings the main window forward to offer it.
         */
        suspend fun checkClipboard(delayMillis: Long) {
            // Set first, so it is true even when the check below is skipped.
            shouldCheckClipboard = true
            val activity = BaseApplication.currentActivity
            if (activity is StartActivity || activity is MainActivity) return
            delay(delayMillis)
            val pasteText = getClipboardText()?.toString()
            // Text equal to the stored value is ignored; a null clip compares as "null".
            if (KeyValueStore.getString("WQigHaQbHk", null) != pasteText.toString()) {
                // Only text containing a URL brings the main screen forward.
                if (AppHelper.extractUrls(pasteText).isNotEmpty()) {
                    AppHelper.bringMainActivityToFront()
                }
            }
        }
    }
}
