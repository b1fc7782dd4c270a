/*
 * Runs as a suspend block that brings four binding views to full alpha and zero translation, one
 * at a time, and then calls StartActivity.startNext.
 */
package app.start

import app.binding.StartBinding
import com.ixvoro.quick.browser.ui.start.StartActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class StartAnimationCoroutine(
    private val activity: StartActivity
) : suspend (CoroutineScope) -> Unit {

    // Reveals the start screen views one after another, then moves on
    override suspend fun invoke(scope: CoroutineScope) {
        // The delays add up to 2300 ms (800 + 500 + 400 + 600) before startNext. Cancelling the
        // scope during a delay stops the sequence there, so later views keep their earlier alpha
        // and translation and startNext is never reached.
        delay(800L)
        activity.binding.firstRevealView.setAlpha(1.0f)
        activity.binding.firstRevealView.setTranslationY(0.0f)
        delay(500L)
        activity.binding.secondRevealView.setAlpha(1.0f)
        activity.binding.secondRevealView.setTranslationY(0.0f)
        delay(400L)
        activity.binding.progressText.setAlpha(1.0f)
        activity.binding.progressText.setTranslationY(0.0f)
        delay(600L)
        activity.binding.lastRevealView.setAlpha(1.0f)
        activity.binding.lastRevealView.setTranslationY(0.0f)
        StartActivity.startNext(activity)
    }
}
