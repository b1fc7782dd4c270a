/*
 * Stores a fixed scan-result size and then sends the clean type, first waiting 3 seconds when
 * delayBomb is set.
 */
package notification

import kotlinx.coroutines.delay
import com.ixvoro.quick.browser.notify.NotiTestActivity
import app.launch.KeyValueStore

// 测试页延迟发送：开启延迟时先等待 3 秒，写入扫描结果大小后发送清理通知
internal suspend fun scanResultDelayedSend(activity: NotiTestActivity) {
    if (activity.delayBomb) delay(3000L)
    // 1000 * 1024 * 1024 = 1048576000
    KeyValueStore.putValue(1048576000L, "SCAN_RESULT_SIZE")
    NotificationPayload.converters.send(NotifyHelper2.TYPE_CLEAN, null, true)
}
