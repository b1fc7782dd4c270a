package app.lottie

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.launch.clearAnimationCache
import com.airbnb.lottie.LottieAnimationView

/**
 * Stops the animation and clears Lottie's caches when the lifecycle is destroyed.
 */
class LottieObserver(
    private val view: LottieAnimationView,
    private val context: Context?
) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        clearAnimationCache(view, context)
    }
}
