/*
 * Releases a download slot and schedules the task's segments again. The active job count drops by
 * one and the slot's state and task are cleared before scheduleSegments runs with locked set.
 */
package app.download.task

import app.browser.BrowserSettings
import app.browser.MediaItem
import kotlin.jvm.internal.Ref

class ResetTaskCoroutine(
    private val manager: DownloadScope,
    private val slotRef: Ref.IntRef,
    private val task: BrowserSettings,
    private val entry: MediaItem,
    private val title: String,
    private val message: String,
) {

    suspend fun run() {
        // Free the slot before scheduling the segments again
        manager.activeJobs--
        manager.slotStates[slotRef.element] = 0
        manager.slotTasks[slotRef.element] = null
        manager.scheduleSegments(task, entry, title, message, locked = true)
    }
}
