/*
 * Carries one push's type, text, optional collapsed, expanded and heads-up layouts, and an extra
 * string. Its companion holds the single Converters dispatcher that all sends use and, when first
 * touched, registers the high-importance "union" channel.
 */
package notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.widget.RemoteViews
import push.Converters
import app.util2.AppContextHolder

// 通知载荷
class NotificationPayload internal constructor(
    val type: Int,
    val contentText: String,
    val contentView: RemoteViews?,
    val bigContentView: RemoteViews?,
    val headsUpView: RemoteViews?,
    val extra: String?
) {
    companion object {
        private const val NOTIFICATION_CHANNEL_ID = "union"
        private const val CHANNEL_NAME = "union_notify"
        @JvmField
        var isShowing: Boolean = false
        @JvmField
        val converters = Converters()
        /**
         * Returns the same instance as converters.
         */
        val sender get() = converters
        /** Reading it creates the channel (the companion's init) before a push is built. */
        const val channelCreated = true
        /**
         * Runs on first access to converters or sender, so the channel exists before the
         * dispatcher can post anything to it.
         */
        init {
            val channel = NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                CHANNEL_NAME,
                NotificationManager.IMPORTANCE_HIGH
            )
            channel.enableVibration(true)
            channel.setShowBadge(true)
            val appContext = AppContextHolder.getApplication()
            val nm = appContext.getSystemService("notification") as NotificationManager
            nm.createNotificationChannel(channel)
        }
    }
}
