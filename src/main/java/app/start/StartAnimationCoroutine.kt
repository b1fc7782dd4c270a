package app.start

import ad.E_2
import ad.H_2
import app.binding.StartBinding
import com.ixvoro.quick.browser.ui.start.StartActivity

class StartAnimationCoroutine(
    private val activity: StartActivity
) : suspend (E_2) -> Unit {

    // Reveals the start screen views one after another, then moves on
    override suspend fun invoke(scope: E_2) {
        // Each reveal sets alpha 1 and translation 0, so the layout must start these views faded
        // out or offset for the change to show. The numbers passed before each step are spaced
        // 800, 500, 400 and 600.
        H_2.l(800L)
        (activity.getBinding() as StartBinding).firstRevealView.setAlpha(1.0f)
        (activity.getBinding() as StartBinding).firstRevealView.setTranslationY(0.0f)
        H_2.l(500L)
        (activity.getBinding() as StartBinding).secondRevealView.setAlpha(1.0f)
        (activity.getBinding() as StartBinding).secondRevealView.setTranslationY(0.0f)
        H_2.l(400L)
        (activity.getBinding() as StartBinding).progressText.setAlpha(1.0f)
        (activity.getBinding() as StartBinding).progressText.setTranslationY(0.0f)
        H_2.l(600L)
        (activity.getBinding() as StartBinding).lastRevealView.setAlpha(1.0f)
        (activity.getBinding() as StartBinding).lastRevealView.setTranslationY(0.0f)
        StartActivity.startNext(activity)
    }
}
