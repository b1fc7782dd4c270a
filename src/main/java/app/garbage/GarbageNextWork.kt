package app.garbage

import com.ixvoro.quick.browser.ui.garbage.ui.GarbageNextActivity

/** The clean's worker (the Java frames GarbageNextWorker and GarbageNextTask, in Kotlin). */
suspend fun garbageNextWorker(activity: GarbageNextActivity) {
    GarbageNextActivity.refresh(activity)
}
