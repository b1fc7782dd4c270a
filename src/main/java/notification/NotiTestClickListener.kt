package notification

import android.content.Intent
import android.net.Uri
import android.view.View
import com.ixvoro.quick.browser.notify.NotiTestActivity
import common.appScope
import app.binding.NotiTestBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * kind picks the action. Unknown values fall through to AwaitReadyCoroutine.
 */
internal class NotiTestClickListener(private val activity: NotiTestActivity, private val kind: Int) : Function1<View, Unit> {
    override fun invoke(v: View) {
        when (kind) {
            0 -> {
                // The label shows the new value after the toggle.
                activity.delayBomb = !activity.delayBomb
                (activity.binding as NotiTestBinding).tvDelay.text = "Whether to delay the bomb for 3 seconds: " + activity.delayBomb
            }
            1 -> {
                appScope.launch { DownloadAdapter(activity).invoke(this) }
            }
            2 -> {
                appScope.launch {
                    // Only the send actions (2, 3, 5, 6) honour delayBomb. Each reads it when its
                    // coroutine starts, not at click time.
                    if (activity.delayBomb) delay(3000)
                    notificationSender.send(TYPE_LUCKY, null, true)
                }
            }
            3 -> {
                appScope.launch {
                    if (activity.delayBomb) delay(3000)
                    notificationSender.send(TYPE_PROCESS, null, true)
                }
            }
            4 -> {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("https://downloads.example/download/basic/cur/DOWNLOAD_ID_PLACEHOLDER")
                // CLEAR_TASK takes effect only together with NEW_TASK, so the viewer starts in a
                // fresh task.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                activity.startActivity(intent)
            }
            5 -> {
                appScope.launch {
                    if (activity.delayBomb) delay(3000)
                    notificationSender.send(TYPE_NEWS, null, true)
                }
            }
            6 -> {
                appScope.launch {
                    if (activity.delayBomb) delay(3000)
                    notificationSender.send(TYPE_WEATHER, null, true)
                }
            }
            7 -> {
                appScope.launch { HistoryFocusListener(activity).invoke(this) }
            }
            8 -> {
                appScope.launch { BidPool(activity).invoke(this) }
            }
            9 -> {
                appScope.launch { AdItem(activity).invoke(this) }
            }
            10 -> {
                appScope.launch { HistoryTouchListener(activity).invoke(this) }
            }
            else -> {
                appScope.launch { AwaitReadyCoroutine(activity).invoke(this) }
            }
        }
    }
}
