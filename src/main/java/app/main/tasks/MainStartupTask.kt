/*
 * After a 300 ms delay, works through a chain of startup prompts: a notification-permission guide,
 * a clipboard link prompt, a default-browser prompt, a home-shortcut offer and finally a score
 * dialog. The local handled flag passes the outcome from step to step, and each later step runs
 * only while it is still false and dialogs may be shown. Counts, dates and the last URL persist in
 * KeyValueStore and in the activity's clipboard checker, so later launches see earlier results.
 * When showGuide is set, the default-browser counters and the guide flag are reset at the end.
 */
package app.main.tasks

import app.util3.AppHelper
import app.analytics.AnalyticsReporter
import android.os.SystemClock
import app.browser.ui.BrowserFragment
import clipboard.ClipboardChecker
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.main.MainActivity
import app.launch.ActionRunner
import app.launch.DefaultBrowserHelper
import app.launch.KeyValueStore
import app.launch.canSendNotifications
import app.launch.DeepLinkManager
import app.launch.isAnyDialogShowing
import app.launch.pendingDialog
import app.launch.getClipboardText
import app.launch.showScoreDialog
import app.launch.useMainScope
import app.settings.ConfirmDialog
import app.util3.LinkHelper
import app.start.LazyValueFactory
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.screenshot.TabManager
import java.util.Calendar

class MainStartupTask(private val activity: MainActivity, private val showGuide: Boolean, private val checkClipboard: Boolean) {

    suspend fun run() {
        delay(300L)
        // Every prompt below requires this: nothing is offered unless checkClipboard is set and no
        // other dialog is open, though the reset at the end does not depend on it.
        val canShowDialogs = checkClipboard && !isAnyDialogShowing()
        var handled = false
        if (canShowDialogs) {
            val fm = activity.supportFragmentManager
            val guideShowCount = KeyValueStore.getInt("pref_show_notification_guide_times", 0)
            // The guide is offered only while the count is 0 through 4, at most once per stored
            // day, and only while notifications cannot be sent. Calendar.DATE is the day of the
            // month, so a later month with the same day number counts as the same day.
            if (guideShowCount < 5) {
                val lastDay = KeyValueStore.getInt("pref_last_show_notification_guide_date", 0)
                val today = Calendar.getInstance().get(Calendar.DATE)
                if (today != lastDay && !canSendNotifications(true)) {
                    // With showGuide false the step still counts as handled, which skips the later
                    // prompts, but neither preference is updated.
                    handled = if (showGuide) {
                        if (fm != null) {
                            // The confirm dialog is built once and cached in pendingDialog, and
                            // later runs reuse it.
                            if (pendingDialog == null) {
                                val dialog = ConfirmDialog()
                                dialog.state = LazyValueFactory(dialog)
                                dialog.onConfirm = ActionRunner(dialog, 0)
                                pendingDialog = dialog
                            }
                            AnalyticsReporter.logEvent("Kib_Perm_notice_show")
                            pendingDialog?.showSafely(fm)
                        }
                        // Date and count are stored after the show attempt, even when fm is null,
                        // so the five-time limit counts attempts.
                        KeyValueStore.putValue(today, "pref_last_show_notification_guide_date")
                        KeyValueStore.putValue(guideShowCount + 1, "pref_show_notification_guide_times")
                        true
                    } else {
                        true
                    }
                }
            }
        }
        if (!handled) {
            if (LinkHelper.checkFlagged() && canShowDialogs) {
                // The flag is cleared before the clipboard is read, so each request set elsewhere
                // leads to at most one check.
                if (ClipboardChecker.shouldCheckClipboard) {
                    ClipboardChecker.shouldCheckClipboard = false
                    val checker = activity.clipboardChecker
                    ClipboardChecker.shouldCheckClipboard = false
                    // skipNext uses up a single check without reading the clipboard.
                    if (checker.skipNext) {
                        checker.skipNext = false
                    } else if (!isAnyDialogShowing() && LinkHelper.checkFlagged()) {
                        val text = getClipboardText()?.toString()
                        // Text is ignored when empty, while link prompts are suppressed, or when
                        // equal to the string stored under that KeyValueStore key.
                        if (!text.isNullOrEmpty() && !LinkHelper.isLinkPromptSuppressed() && text != KeyValueStore.getString("WQigHaQbHk", null)) {
                            val urls = AppHelper.extractUrls(text)
                            if (urls.isNotEmpty()) {
                                val url = urls.first()
                                val now = SystemClock.elapsedRealtime()
                                // The same URL offered again within 600 ms is treated as a repeat and skipped
                                val repeated: Boolean
                                // Example: the same URL at elapsedRealtime 10000 and again at
                                // 10400 gives elapsed 400, so the second is skipped; at 10700
                                // elapsed 700 is not. Time and URL are stored either way, so each
                                // repeat restarts the window.
                                if (checker.lastUrl.isNotEmpty() && url == checker.lastUrl) {
                                    val elapsed = now - checker.lastUrlTime
                                    repeated = 1L <= elapsed && elapsed < 600L
                                    checker.lastUrlTime = now
                                    checker.lastUrl = url
                                } else {
                                    checker.lastUrlTime = now
                                    checker.lastUrl = url
                                    repeated = false
                                }
                                if (!repeated) {
                                    LinkHelper.isLinkPromptSuppressed()
                                    // The browser page opens before the dialog, whether or not
                                    // resolveSocialSource returns a label.
                                    TabManager.openPage(BrowserFragment::class.java, null)
                                    val label = AppHelper.resolveSocialSource(url)
                                    if (label != null) {
                                        val shown = checker.dialog
                                        // An earlier link dialog still attached is dismissed
                                        // first, so checker.dialog tracks only the newest one.
                                        if (shown != null && !shown.isDetached) {
                                            shown.dismissAllowingStateLoss()
                                        }
                                        checker.dialog = null
                                        // With useMainScope the show call runs in a new MainScope
                                        // coroutine instead of this one.
                                        if (useMainScope) {
                                            MainScope().launch { checker.showLabeledLinkDialog(url, label) }
                                        } else {
                                            checker.showLabeledLinkDialog(url, label)
                                        }
                                    } else {
                                        val shown = checker.dialog
                                        if (shown != null && !shown.isDetached) {
                                            shown.dismissAllowingStateLoss()
                                        }
                                        checker.dialog = null
                                        if (useMainScope) {
                                            MainScope().launch { checker.showLinkDialog(url) }
                                        } else {
                                            checker.showLinkDialog(url)
                                        }
                                    }
                                }
                                // Any non-empty URL list marks the step handled, even for a
                                // skipped repeat, so the later prompts do not run.
                                handled = true
                            }
                        }
                    }
                }
            }
        }
        // Each helper returns whether it handled the launch; the score dialog is the last
        // fallback, and its kind 0 handler saves any String passed to it.
        if (!handled && canShowDialogs) handled = DefaultBrowserHelper.checkAndShowDialog(showGuide, activity.supportFragmentManager)
        if (!handled && canShowDialogs) handled = DeepLinkManager.createHomeShortcut(showGuide, activity, "asfweffee", activity.getString(R.string.feature_lehexan_holder), true)
        if (!handled && canShowDialogs) showScoreDialog(showGuide, activity.supportFragmentManager, MainActionHandler(activity, 0))
        // This reset runs whatever happened above, including when no prompt could be shown.
        if (showGuide) {
            DefaultBrowserHelper.promptShown = false
            DefaultBrowserHelper.promptCount = 0
            MainActivity.guideCanShow = false
        }
    }


}
