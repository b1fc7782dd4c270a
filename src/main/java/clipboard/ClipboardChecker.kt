package clipboard

import androidx.fragment.app.DialogFragment
import app.dialog3.AutoSettingsDialog
import app.dialog3.PlatformDialog
import app.screenshot.TabManager
import com.ixvoro.quick.browser.ui.main.MainActivity
import app.download.task.ClipboardCheckJob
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
         * (not the one stored under WQigHaQbHk) brings the main window forward to offer it (the
         * given ClipboardCheckJob).
         */
        suspend fun checkClipboard(delayMillis: Long) = ClipboardCheckJob(delayMillis).run()
    }
}
