/*
 * Animator update listener that slides the progress view up and the content view down, each by its
 * own height times the animated value; both kinds apply the same motion.
 */
package app.file.opener

import android.animation.ValueAnimator

class SlideAnimatorListener(
    private val holder: PlayerOverlayController,
    private val kind: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            0 -> {
                val progress = animator.animatedValue as Float
                val view = holder
                // At a value of 0.5, a 100 px progress view moves to -50 and a 100 px content view
                // to +50.
                view.progressView?.let { it.translationY = -it.height * progress }
                view.contentView?.let { it.translationY = it.height * progress }
            }

            else -> {
                val progress = animator.animatedValue as Float
                val view = holder
                view.progressView?.let { it.translationY = -it.height * progress }
                view.contentView?.let { it.translationY = it.height * progress }
            }
        }
    }
}
