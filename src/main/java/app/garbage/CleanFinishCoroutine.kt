/*
 * Runs the garbage worker on the IO dispatcher. If the activity is still alive afterwards, it
 * marks cleaning done and shows the result once the animation end has also been recorded.
 */
package app.garbage

import app.binding.ActivityGarbageNextBinding
import app.launch.clearAnimationCache
import com.ixvoro.quick.browser.ui.garbage.ui.GarbageNextActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun cleanFinishCoroutine(activity: GarbageNextActivity) {
    withContext(Dispatchers.IO) {
        garbageNextWorker(activity)
    }
    // The activity may close during the IO work, so in that case no flag or view is touched.
    if (activity.isDestroyedOrFinishing) return
    activity.cleanDone = true
    if (activity.ensureSlowSource) {
        val lottieClean = (activity.binding as ActivityGarbageNextBinding).lottieClean
        clearAnimationCache(lottieClean, activity)
        activity.runWhenResumed(
            CleanStartAction(
                activity,
                2
            )
        )
    }
}
