/*
 * Sends the daily-report type through the shared dispatcher, first waiting 3 seconds when
 * delayBomb is set.
 */
package notification

import kotlinx.coroutines.delay
import com.ixvoro.quick.browser.notify.NotiTestActivity

// 测试页延迟发送：开启延迟时先等待 3 秒，再发送日报通知
internal suspend fun dailyReportDelayedSend(activity: NotiTestActivity) {
    if (activity.delayBomb) delay(3000L)
    NotificationPayload.converters.send(NotifyHelper2.TYPE_DAILY_REPORT, null, true)
}
