package app.start

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.widget.TextView
// import androidx.media3.ui.DefaultTimeBar
import app.binding.CardBinding
/*
import app.binding.GarbageBinding
import app.binding.SlidePanelBinding
*/
import app.binding.StartBinding
import app.browser.callbacks.SwitchTabActivity2
/*
import app.browser.callbacks.SlidePanelHost
import app.filecategory.CleanHeaderHolder
import app.focus.SearchFocusController
import app.util.WindowUtils
import app.widget.ScrollIndicator
import app.widget.ScrollingStrip
import com.ixvoro.quick.browser.ui.garbage.ui.GarbageActivity
*/
import com.ixvoro.quick.browser.ui.start.StartActivity

/**
 * One listener class serves many animations. `type` picks the branch and fixes what `target` must
 * be, so a mismatched pair throws ClassCastException on the first frame.
 */
class AnimatorUpdateListener(
    val target: Any,
    val type: Int
) : ValueAnimator.AnimatorUpdateListener {

    /**
     * The animator argument is not kept. This always builds the type-0 listener, which writes the
     * progress text on the start screen.
     */
    constructor(activity: StartActivity, animator: ObjectAnimator) : this(activity, 0)

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (type) {
            0 -> {
                val activity = target as StartActivity
                // Frames can still arrive while the activity is finishing, so they are skipped.
                // Any failure in the cast or the binding access is swallowed, so a late frame
                // cannot crash.
                if (!activity.isFinishingOrDestroyed()) {
                    runCatching {
                        val progress = animation.animatedValue as Int
                        activity.binding.progressText.setText("$progress%")
                    }
                }
            }

            1 -> {
                // SwitchTabActivity2 starts this kind on itself: its binding's rlSwitchTab slides.
                val binding = (target as SwitchTabActivity2).binding
                val value = animation.animatedValue as Float
                binding.rlSwitchTab.setY(value)
            }

            2 -> {
                // ScrollingStrip is in no file of the first commit, and nothing starts this kind:
                /*
                val view = target as ScrollingStrip
                val currentValue = animation.animatedValue as Int // Lấy giá trị hiện tại
                // Only horizontal scrolling happens here; y stays at 0.
                view.scrollTo(currentValue, 0)
                */
                Unit
            }

            3 -> {
                // ScrollIndicator is in no file of the first commit, and nothing starts this kind:
                /*
                val indicator = target as ScrollIndicator
                // The fade runs against the animation's progress, from 1 at the start to 0 at the
                // end. For example, at animatedFraction 0.25 the fadeFraction is 0.75.
                indicator.fadeFraction = 1f - animation.animatedFraction
                indicator.postInvalidateOnAnimation()
                */
                Unit
            }

            4 -> {
                // Lottie's own drawable internals (obfuscated), not the app's:
                /*
                val view = target as e3.t_2
                // A null mode counts as AUTOMATIC, so only ENABLED takes the invalidateSelf path.
                when (view.e0 ?: e3.a_2.AUTOMATIC) {
                    e3.a_2.ENABLED -> view.invalidateSelf()
                    else -> view.H?.r(view.u.b())
                }
                */
                Unit
            }

            5 -> {
                // CleanHeaderBinding holds no countText view (nor did the first commit), and nothing starts this kind:
                /*
                val countText = (target as CleanHeaderHolder).binding.countText
                val progress = animation.animatedValue as Int
                countText.setText("$progress")
                */
                Unit
            }

            6 -> {
                // media3's DefaultTimeBar internals (obfuscated), not the app's:
                /*
                val timeBar = target as DefaultTimeBar
                timeBar.b0 = animation.animatedValue as Float
                timeBar.invalidate(timeBar.n)
                */
                Unit
            }

            7 -> {
                // GarbageBinding holds no headerLayout, contentLayout or bottomLayout (nor did the first
                // commit), and nothing starts this kind:
                // // The same color value colors the system bars and all three layouts on every
                // // frame, so they change together.
                /*
                val color = animation.animatedValue as Int
                val activity = target as GarbageActivity
                WindowUtils.setSystemBarColor(activity.window, color)
                (activity.getBinding() as GarbageBinding).headerLayout.setBackgroundColor(color)
                (activity.getBinding() as GarbageBinding).contentLayout.setBackgroundColor(color)
                (activity.getBinding() as GarbageBinding).bottomLayout.setBackgroundColor(color)
                */
                Unit
            }

            8 -> {
                val tv = (target as CardBinding).second as TextView
                val progress = animation.animatedValue as Int
                tv.setText("$progress")
            }

            else -> {
                // SearchFocusController is in no file of the first commit, and nothing starts this kind:
                // // This branch takes every type not listed above, including unknown ones. Such a
                // // listener needs a SearchFocusController target and a Float animator.
                /*
                val scrollBar = target as SearchFocusController
                scrollBar.overlayView.setAlpha(animation.animatedValue as Float)
                */
                Unit
            }
        }
    }

}
