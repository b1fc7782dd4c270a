/*
 * Looks for "not responding" errors belonging to this app's own uid among the processes the
 * ActivityManager reports in an error state. For each match it snapshots the main thread's stack
 * as a JSON array string. The shared lastReport string suppresses a repeated stack, so a report is
 * saved only when the stack differs from the previous one.
 */
package app.crashreport

import android.app.ActivityManager
import android.os.Looper
import android.os.Process
import app.analytics.DelayedToastTask
import app.crashreport.record.ReportBuilder
import app.errors.ErrorLogger
import app.views.ViewFinder
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import org.json.JSONArray

abstract class AnrDetector {
    companion object{
        /**
         * This uid is compared with each error entry so other apps' errors are ignored.
         */
        val uid = Process.myUid()

        val executor: ScheduledExecutorService =
            Executors.newSingleThreadScheduledExecutor()
        var lastReport = ""

        val limiter = DelayedToastTask(24)

        fun logAnrStackTrace(manager: ActivityManager) {
            if (ErrorLogger.isDisabled(AnrDetector::class.java)) return

            try {
                // A null list means nothing is checked.
                manager.processesInErrorState?.forEach { process ->
                    // 只上报当前App发生的严重未响应奔溃
                    if (process.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING && process.uid == uid) {
                        val mainThread = Looper.getMainLooper().thread
                        // The stack is read at call time, not at the moment the error was
                        // recorded.
                        val stackArr = mainThread.stackTrace.map { it.toString() }
                        val stackTrace = JSONArray(stackArr).toString()
                        // 只要堆栈不一样，都认为是新的ANR奔溃
                        if (stackTrace != lastReport && ViewFinder.isReportableThread(mainThread)) {
                            // lastReport is updated before the save, so if the save throws, that
                            // same stack is not saved again.
                            lastReport = stackTrace
                            ReportBuilder.buildAnrReport(process.shortMsg, stackTrace).save()
                        }
                    }
                }
            } catch (e: Throwable) {
                // Any Throwable is logged through ErrorLogger and not rethrown.
                ErrorLogger.handleError(AnrDetector::class.java, e)
            }
        }
    }

}
