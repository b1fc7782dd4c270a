/*
 * Sends the install type with a package name through the shared dispatcher, after 3 seconds when
 * delayBomb is set.
 */
package notification

import kotlinx.coroutines.delay
import com.ixvoro.quick.browser.notify.NotiTestActivity

// 测试页延迟发送：开启延迟时先等待 3 秒，再发送安装通知
internal suspend fun installDelayedSend(activity: NotiTestActivity) {
    if (activity.delayBomb) delay(3000L)
    NotificationPayload.converters.send(NotifyHelper2.TYPE_INSTALL, "com.fast.safe.turbo.browser", true)
}
