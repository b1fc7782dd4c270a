/*
 * Full-screen progress dialog that cannot be cancelled. setupContent starts a one-second animation
 * of the progress bar to 100, bound to the fragment lifecycle, and dismiss cancels that animator
 * first. onStart runs the base layout, then makes the window fill the screen, using one colour for
 * the system bars and the background.
 */
package app.dialog2

import android.animation.ObjectAnimator
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.viewbinding.ViewBinding
import app.binding.ProgressLayoutBinding
import app.launch.bindAnimatorToLifecycle
import app.launch.cancelAnimatorSafely
import app.util.WindowUtils

class ProgressDialog : BaseBindingDialogFragment<ProgressLayoutBinding>() {

    private var progressAnimator: ObjectAnimator? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        ProgressLayoutBinding.inflate(inflater)

    override fun setupContent() {
        isCancelable = false

        val progressBar = (binding as ProgressLayoutBinding).progressBar
        // With a single value, ofInt animates from the bar's current progress to 100; for example,
        // from 0 it rises to 100 over 1000 ms, easing in and out.
        progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", 100).apply {
            duration = 1000
            interpolator = AccelerateDecelerateInterpolator()
            bindAnimatorToLifecycle(this, lifecycle)
        }
        progressAnimator?.start()
    }

    override fun onContentReady() {
    }

    override fun dismiss() {
        progressAnimator?.let { cancelAnimatorSafely(it) }
        super.dismiss()
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        if (window != null) {
            val color = window.context.getColor(2131099760)
            WindowUtils.setupFullScreenWindow(window)
            WindowUtils.setWindowBarsColor(window, color)
            window.setBackgroundDrawable(ColorDrawable(window.context.getColor(2131099760)))
            // Replaces the WRAP_CONTENT height set by the base class in super.onStart with full
            // height.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
    }
}
