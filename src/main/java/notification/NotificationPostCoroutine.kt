package notification

import compat.NotificationBuilderCompat
import compat.NotificationCanceler
import app.util2.AppContextHolder

// 发送通知；失败时改用只有标题、图标和分组的简易通知再发一次
internal suspend fun notificationPostCoroutine(
    manager: NotificationCanceler,
    payload: NotificationPayload,
    builder: NotificationBuilderCompat,
    smallIconRes: Int
) {
    try {
        manager.notify(builder.build(), payload.type)
    } catch (e: Throwable) {
        e.message
        e.printStackTrace()
        // If the fallback also fails, the error is dropped and nothing is shown.
        try {
            // Same "union" channel id that NotificationPayload creates.
            val b = NotificationBuilderCompat(AppContextHolder.getApplication(), "union")
            b.title = NotificationBuilderCompat.prepareText("Notification")
            b.notification.icon = smallIconRes
            b.groupKey = "group"
            val notification = b.build()
            manager.notify(notification, payload.type)
        } catch (ex: Throwable) {
        }
    }
}
