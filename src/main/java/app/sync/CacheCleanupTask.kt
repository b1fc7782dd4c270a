/*
 * Runs one sync pass while holding HistorySyncManager.syncLock. The pass goes ahead only if force
 * is set or three hours have passed since the stored timestamp, and only if the enter-response
 * user type is nonzero. It then runs each step whose bit is set in StartupManager.syncSetting, and
 * after each step afterStep decides whether to continue. A pass that reaches the end posts
 * SyncDoneEvent, stores the current time under the same key and clears syncJob.
 */
package app.sync

import kotlinx.coroutines.delay
import app.analytics.UnusedMarkerF
import app.analytics.SyncDoneEvent
import app.event.EventBus
import app.launch.KeyValueStore
import app.startup2.StartupManager
import kotlinx.coroutines.sync.withLock

class CacheCleanupTask(private val force: Boolean) {

    suspend fun run() {
        HistorySyncManager.syncLock.withLock {
            val cleanupStart = System.currentTimeMillis()
            val shouldCleanup = if (force) true else {
                val elapsed = cleanupStart - KeyValueStore.getLong("cxrdtiowrw", 0L)
                // 3 * 60 * 60 * 1000 ms is three hours, and a missing key reads as 0, so a first
                // run passes this check.
                elapsed > 3 * 60 * 60 * 1000L
            }
            if (!shouldCleanup) {
                HistorySyncManager.syncJob = null
                return
            }
            if (StartupManager.getEnterRespUserType() == 0) {
                HistorySyncManager.syncJob = null
                return
            }
            // Each step runs only when its bit is set in the sync setting.
            if ((StartupManager.syncSetting and 1) > 0) {
                HistorySyncManager.syncBookmarks()
                if (!afterStep(cleanupStart)) return
            }
            // Each timer starts after the previous step's padding, so every enabled step gets its
            // own 1.5s minimum.
            val syncStart = System.currentTimeMillis()
            if ((StartupManager.syncSetting and 2) > 0) {
                HistorySyncManager.syncWebHistory()
                if (!afterStep(syncStart)) return
            }
            val start2 = System.currentTimeMillis()
            if ((StartupManager.syncSetting and 4) > 0) {
                HistorySyncManager.syncSearchHistory()
                if (!afterStep(start2)) return
            }
            val start3 = System.currentTimeMillis()
            if ((StartupManager.syncSetting and 8) > 0) {
                HistorySyncManager.syncNavigations()
                if (!afterStep(start3)) return
                EventBus.get(UnusedMarkerF::class.java.name).post(UnusedMarkerF())
            }
            EventBus.get(SyncDoneEvent::class.java.name).post(SyncDoneEvent(true))
            // The stamp is written only after every enabled step has finished, so a pass that
            // stops early leaves the old stamp for the three-hour check.
            KeyValueStore.putValue(System.currentTimeMillis(), "cxrdtiowrw")
            HistorySyncManager.syncJob = null
        }
    }

    // Stretches a step to at least 1.5s; false once the sync job is gone or cancelled.
    private suspend fun afterStep(start: Long): Boolean {
        if (!isSyncActive()) return false
        val elapsed = System.currentTimeMillis() - start
        if (elapsed < 1500L) {
            delay(1500L - elapsed)
        }
        // Checked again because the job can be cancelled during the delay.
        return isSyncActive()
    }

    private fun isSyncActive(): Boolean {
        val job = HistorySyncManager.syncJob
        return job != null && !job.isCancelled
    }
}
