/*
 * Posts the built notification; if building or posting throws, retries once with a bare titled
 * notification on the "union" channel, and ignores a second failure.
 */
package notification

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.util2.AppContextHolder

// 发送通知；失败时改用只有标题、图标和分组的简易通知再发一次
internal suspend fun notificationPostCoroutine(
    manager: NotificationManagerCompat,
    payload: NotificationPayload,
    builder: NotificationCompat.Builder,
    smallIconRes: Int
) {
    try {
        // The payload's type is the notification id, so a later post of the same type replaces
        // this one.
        manager.notify(payload.type, builder.build())
    } catch (e: Throwable) {
        e.message
        e.printStackTrace()
        try {
            val b = NotificationCompat.Builder(AppContextHolder.getApplication(), "union")
            b.setContentTitle("Notification")
            b.setSmallIcon(smallIconRes)
            b.setGroup("group")
            val notification = b.build()
            manager.notify(payload.type, notification)
        } catch (ex: Throwable) {
        }
    }
}
