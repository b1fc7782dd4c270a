package app.settings

import app.launch.showToastFromResource
import com.ixvoro.quick.browser.ui.mine.FeedbackActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Reports the outcome of a feedback submission back to the screen.
 */
class FeedbackSubmitCoroutine(
    @JvmField val activity: FeedbackActivity,
    @JvmField val success: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val feedbackActivity = activity
        // The progress dialog may never have been shown. It is closed before either outcome is
        // reported.
        val dialog = feedbackActivity.loadingDialog
        dialog?.dismissAllowingStateLoss()
        // On success the screen closes after the toast.
        if (success) {
            showToastFromResource(2131952745)
            feedbackActivity.finish()
        } else {
            // On failure the screen stays open and the submit button is enabled again, so the user
            // can retry.
            showToastFromResource(2131952744)
            feedbackActivity.binding.submitButton.isEnabled = true
        }
    }
}
