/*
 * Full-screen dialog on a transparent background that loops a Lottie animation. It has no text or
 * click handling of its own and is created through newInstance.
 */
package app.dialog2

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import app.binding.AnimationBinding
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView

class LoadingDialog : BaseBindingDialogFragment<AnimationBinding>() {

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): AnimationBinding {
        // Inflated with no parent, so the root's own layout params are not applied; setupContent
        // sets the window size instead.
        val view = inflater.inflate(2131558858, null, false)
        // Tracks the id of the view being looked up, so a missing one can be reported
        var id = 2131363774
        val animationView = ViewBindings.findChildViewById<LottieAnimationView>(view, 2131363774)
        if (animationView != null) {
            val layout = view as RelativeLayout
            // The text view must be present, although the binding does not keep it.
            if (ViewBindings.findChildViewById<TextView>(view, 2131364334) != null) {
                return AnimationBinding(layout, animationView)
            }
            // id is changed only after the text lookup fails, so the error names that view and not
            // the animation view.
            id = 2131364334
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun setupContent() {
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // -1 is MATCH_PARENT for both width and height, so the window fills the screen.
            setLayout(-1, -1)
        }
        binding.animationView.apply {
            // A repeat count of -1 means the animation repeats without end until the view is gone.
            repeatCount = -1
            playAnimation()
        }
    }

    override fun onContentReady() {}

    companion object {
        fun newInstance(): LoadingDialog = LoadingDialog()
    }
}
