/*
 * Waits for the permission dialog to close before checking a url. It polls up to six times at 100
 * ms and calls listenerFinal.checkUrl(argumentFinal) at the first clear poll. If
 * permissionDialogShown stays true through all six polls, nothing is called.
 */
package app.download.task

import app.launch.permissionDialogShown
import kotlinx.coroutines.delay

class RepeatedSingleCallback(
    private val listenerFinal: MediaSniffer,
    private val argumentFinal: String,
) {
    suspend fun run() {
        var i: Int
        i = 0
        while (i < 6) {
            delay(100.toLong()) // 任务延迟
            if (permissionDialogShown) {
                i++ // 递增循环变量i
                continue
            }
            val flagged = MediaSniffer.flagged // 读取静态标志位
            this@RepeatedSingleCallback.listenerFinal.checkUrl(this@RepeatedSingleCallback.argumentFinal) // 触发回调传递参数
            return // 完成并返回
        }
        return // 完成并返回
    }
}
