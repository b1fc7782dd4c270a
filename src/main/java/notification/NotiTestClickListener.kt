/*
 * Maps each test button to an action chosen by the integer kind given at construction. Kind 0
 * toggles the activity's delayBomb flag and shows its new value, and kind 4 opens a link in a
 * fresh task. Every other kind launches a coroutine in appScope. That coroutine either posts a
 * notification type through NotificationPayload.sender or hands the activity to one of the
 * delayed-send functions.
 */
package notification

import android.content.Intent
import android.net.Uri
import android.view.View
import com.ixvoro.quick.browser.notify.NotiTestActivity
import app.launch.AppScope.appScope
import app.binding.NotiTestBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * kind picks the action. Unknown values fall through to boostHomeDelayedSend.
 */
internal class NotiTestClickListener(private val activity: NotiTestActivity, private val kind: Int) : Function1<View, Unit> {
    override fun invoke(v: View) {
        when (kind) {
            0 -> {
                // Flipping instead of setting lets one button switch the 3-second delay on and
                // off, and the label then shows the value now in force.
                activity.delayBomb = !activity.delayBomb
                (activity.binding as NotiTestBinding).tvDelay.text = "Whether to delay the bomb for 3 seconds: " + activity.delayBomb
            }
            1 -> {
                appScope.launch { cleanDelayedSend(activity) }
            }
            2 -> {
                appScope.launch {
                    // delayBomb is read when the coroutine starts, so toggling it during the 3000
                    // ms wait does not stop this send.
                    if (activity.delayBomb) delay(3000)
                    NotificationPayload.sender.send(NotifyHelper2.TYPE_LUCKY, null, true)
                }
            }
            3 -> {
                appScope.launch {
                    if (activity.delayBomb) delay(3000)
                    NotificationPayload.sender.send(NotifyHelper2.TYPE_PROCESS, null, true)
                }
            }
            4 -> {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("https://downloads.example/download/basic/cur/DOWNLOAD_ID_PLACEHOLDER")
                // With NEW_TASK, CLEAR_TASK makes the viewer start in a new task whose earlier
                // activities are cleared first.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                activity.startActivity(intent)
            }
            5 -> {
                appScope.launch {
                    if (activity.delayBomb) delay(3000)
                    NotificationPayload.sender.send(NotifyHelper2.TYPE_NEWS, null, true)
                }
            }
            6 -> {
                appScope.launch {
                    if (activity.delayBomb) delay(3000)
                    NotificationPayload.sender.send(NotifyHelper2.TYPE_WEATHER, null, true)
                }
            }
            7 -> {
                appScope.launch { scanResultDelayedSend(activity) }
            }
            8 -> {
                appScope.launch { installDelayedSend(activity) }
            }
            9 -> {
                appScope.launch { uninstallDelayedSend(activity) }
            }
            10 -> {
                appScope.launch { dailyReportDelayedSend(activity) }
            }
            else -> {
                appScope.launch { boostHomeDelayedSend(activity) }
            }
        }
    }
}
