/*
 * Worker task that passes the worker's application context to TimeTickThrottle to trigger a
 * refresh.
 */
package notification

import com.ixvoro.quick.browser.notify.NotifyCheckWorker
import app.monitor.TimeTickThrottle

// NotifyCheckWorker 的检查任务：用应用上下文触发刷新
internal suspend fun notifyCheckCoroutine(worker: NotifyCheckWorker) {
    TimeTickThrottle.triggerRefresh(worker.applicationContext)
}
