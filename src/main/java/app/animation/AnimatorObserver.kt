package app.animation

import android.animation.ValueAnimator
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.launch.cancelAnimatorSafely

/**
 * Cancels the animator, without its listeners, when the lifecycle is destroyed.
 */
class AnimatorObserver(private val animator: ValueAnimator) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        cancelAnimatorSafely(animator)
    }
}
