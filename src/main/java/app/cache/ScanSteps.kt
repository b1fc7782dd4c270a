package app.cache

import com.airbnb.lottie.LottieAnimationView
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.garbage.ui.GarbageActivity

// The scan's main-thread steps (the Java frames RefreshGarbageCoroutine, UpdateStatusSizeCoroutine,
// ShowLottieLoadingCoroutine, ShowLottieStartCoroutine, ShowLottieNoteCoroutine, ShowLottieOptionCoroutine, UpdateSizeCoroutine and
// UpdateTotalSizeCoroutine, in Kotlin).

/** The scan has started: the screen shows it. */
internal fun refreshGarbageCoroutine(activity: GarbageActivity) {
    activity.refresh()
}

/** The leftover files found so far show in the screen's size (0 without a result). */
internal fun updateStatusSizeCoroutine() {
    CacheManager.garbageActivity?.updateSize(CacheManager.junkResult?.totalSize ?: 0L)
}

/** The leftover files' step is done: its animation plays once. */
internal fun showLottieLoadingCoroutine() {
    CacheManager.garbageActivity?.let { playOnce(it.binding.loadingLottie) }
}

/** The app-cache step is done: its animation plays once. */
internal fun ShowLottieStartCoroutine() {
    CacheManager.garbageActivity?.let { playOnce(it.binding.startLottie) }
}

/** The APK files' step is done: its animation plays once. */
internal fun showLottieNoteCoroutine() {
    CacheManager.garbageActivity?.let { playOnce(it.binding.noteLottie) }
}

/** The cache list's step is done: its animation plays once. */
internal fun ShowLottieOptionCoroutine() {
    CacheManager.garbageActivity?.let { playOnce(it.binding.optionLottie) }
}

/** The thumbnails' step is done: the screen shows the thumbnail folder's size (0 without it). */
internal fun UpdateSizeCoroutine() {
    CacheManager.garbageActivity?.updateSize(CacheManager.thumbnailCache?.thumbsCache?.size ?: 0L)
}

/** The scan is complete: the screen shows what it found. */
internal fun updateTotalSizeCoroutine(activity: GarbageActivity) {
    activity.updateProgress(CacheManager.getProgress())
}

private fun playOnce(view: LottieAnimationView) {
    view.cancelAnimation()
    view.setAnimation(R.raw.circle_start)
    // Zero repeats, so each run plays the animation once.
    view.repeatCount = 0
    view.playAnimation()
}
