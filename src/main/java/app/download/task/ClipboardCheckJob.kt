/*
 * Checks the clipboard for a link after a delay and, if one is found, brings the main activity
 * forward. The checker flag is set first. The delay and check are skipped while the start or main
 * screen is current. The text of the clipboard's first item is then read again straight from the
 * system clipboard service.
 */
package app.download.task

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import app.launch.KeyValueStore
import app.launch.getClipboardText
import app.util2.AppContextHolder
import app.util3.AppHelper
import clipboard.ClipboardChecker
import com.ixvoro.quick.browser.BaseApplication
import com.ixvoro.quick.browser.ui.main.MainActivity
import com.ixvoro.quick.browser.ui.start.StartActivity
import kotlinx.coroutines.delay

class ClipboardCheckJob(private val delayMillis: Long) {
    suspend fun run() {
        ClipboardChecker.shouldCheckClipboard = true
        val activity: Activity? = BaseApplication.currentActivity
        if (!(activity is StartActivity || activity is MainActivity)) {
            delay(delayMillis)
            val clipText = getClipboardText()
            val pasteText = clipText?.toString()
            // Clipboard text equal to the value stored under this key is ignored. A null clipboard
            // compares as the string "null".
            if (!(KeyValueStore.getString("WQigHaQbHk", null) == getClipboardText().toString())) {
                ClipboardChecker.shouldCheckClipboard
                if (AppHelper.extractUrls(pasteText).isNotEmpty()) {
                    AppHelper.bringMainActivityToFront()
                }
            }
        }
        // Reads the text of the first item of the primary clip, if any
        var text: CharSequence? = null
        val context = AppContextHolder.getContext()
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        if (manager.hasPrimaryClip()) {
            val primaryClip = manager.primaryClip
            if (primaryClip != null && primaryClip.itemCount > 0) {
                val itemText = primaryClip.getItemAt(0).text
                if (itemText != null) {
                    text = itemText
                }
            }
        }
        text.toString()
    }
}
