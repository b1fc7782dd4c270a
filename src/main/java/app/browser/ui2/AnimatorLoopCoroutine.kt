/*
 * Restarts the animator set every 1.6 seconds after a first 0.8 s wait, skipping starts once the
 * scope is inactive; the loop ends only through cancellation.
 */
package app.browser.ui2

import android.animation.AnimatorSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class AnimatorLoopCoroutine(private val animatorSet: AnimatorSet) {


    suspend fun invoke(scope: CoroutineScope) {
        delay(800)
        while (true) {
            if (scope.isActive) {
                animatorSet.start()
            }
            delay(800)
            delay(800)
        }
    }
}
