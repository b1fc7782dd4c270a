/*
 * Bottom sheet showing a disclaimer that is accepted by a button tap or, if nothing is tapped, by
 * a three-second countdown. setupContent starts the countdown coroutine, stores it in job and
 * binds two DialogButtonListener instances. Whichever path runs first calls onConfirmed.
 * dismissAllowingStateLoss cancels job so the countdown stops once the sheet closes.
 */
package app.download

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.analytics.AnalyticsReporter
import app.binding.ActionPanelBinding
import app.dialog2.BaseBindingBottomSheet
import app.click.ClickBinder
import com.ixvoro.quick.browser.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DisclaimerDialog : BaseBindingBottomSheet<ActionPanelBinding>() {

    /**
     * Read only at accept time, so it can be assigned any time before then; if null, accepting
     * just dismisses.
     */
    var onConfirmed: (() -> Unit)? = null
    /**
     * Countdown handle, cancelled by both listeners and by dismissAllowingStateLoss.
     */
    var job: Job? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ActionPanelBinding {
        return ActionPanelBinding.inflate(inflater, container)
    }

    override fun setupContent() {
        AnalyticsReporter.logEvent("Disclaimer_popup")
        binding.messageText.setText(R.string.Disclaimer1)
        binding.statusText.setText(R.string.Disclaimer)
        // The coroutine rewrites this label to (2), (1) and (0), one second apart.
        binding.cancelButton.text = getString(R.string.accept) + "(3)"
        // Counts down on the confirm button and accepts automatically after three seconds.
        job = lifecycleScope.launch {
            delay(1000)
            binding.cancelButton.text = getString(R.string.accept) + "(2)"
            delay(1000)
            binding.cancelButton.text = getString(R.string.accept) + "(1)"
            delay(1000)
            binding.cancelButton.text = getString(R.string.accept) + "(0)"
            AnalyticsReporter.logEventWithArg("Disclaimer_popup_accpet","auto")
            // Reached only if no tap cancelled job within about three seconds; lifecycleScope also
            // cancels it when the lifecycle is destroyed.
            onConfirmed?.invoke()
            dismissAllowingStateLoss()
        }
        ClickBinder.bind(DialogButtonListener(this,0), binding.confirmButton)
        ClickBinder.bind(DialogButtonListener(this,1), binding.cancelButton)
    }

    override fun dismissAllowingStateLoss() {
        // Covers every dismissAllowingStateLoss call, including the countdown's own, so no pending
        // delay resumes after closing.
        job?.cancel()
        super.dismissAllowingStateLoss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onContentReady() { }
}
