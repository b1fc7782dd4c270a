package app.ui.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import androidx.appcompat.widget.ActionBarOverlayLayout
import app.binding.NewsTitleBinding
import app.browser.BarcodeValueList
import app.browser.ui2.AnimatorLoopCoroutine
import app.savedstate.LifecycleObserverAdapter
import app.shorts.ShortItemViewHolder3
/*
import app.views.CategoryFragment
*/
import com.ixvoro.quick.browser.ui.news.NewsDetailActivity
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.transformation.ExpandableTransformationBehavior
/*
import com.tp.adx.sdk.ui.views.CountDownAnimiView
import coroutines.CoroutineLauncher
import cache.CacheManager
import search.SearchFocusController
import state.AnimationStateHolder
import graphics.TintedDrawable
import tint.TintEntry
import drawable.DrawableTinting
import motion.SlideBehavior
import countdown.CountDownCallbackImpl
import completion.CompletionCallback
import home.WebHomeRecycler
import java.util.ArrayList
*/
import java.util.WeakHashMap
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * Dispatches on kind, and the target must match the type each branch casts to. In onAnimationEnd,
 * any kind without its own branch falls to the last branch and is cast to BarcodeValueList.
 */
class AnimatorCallback(
    val target: Any,
    val kind: Int,
) : AnimatorListenerAdapter() {

    /**
     * Kind 6 resets translationY to 0 and clears clip bounds when the animation ends.
     */
    constructor(view: View) : this(view, 6)

    override fun onAnimationStart(animator: Animator) {
        return when (this.kind) {
            // The classes the other kinds act on are not in the first commit, or their fields are a library's
            // obfuscated ones (kind 12, the news page's button, is built):
            /*
            3 -> {
                val view = this.target as TintedDrawable
                // Iterates over a snapshot, so changes to entries during tinting don't disturb
                // this pass.
                val list = ArrayList(view.entries)
                var i = 0
                while (i < list.size) {
                    val chip = (list.get(i) as TintEntry).tintState
                    val callbacks = chip.tintList
                    if (callbacks != null) {
                        // While running, each entry's tint is fixed to the colour for its current
                        // drawable state, falling back to the default colour. On end, the full
                        // tint lists are restored.
                        DrawableTinting.setTint(
                            view,
                            callbacks.getColorForState(
                                chip.drawableState,
                                callbacks.defaultColor
                            )
                        )
                    }
                    ++i
                }
                return
            }
            7 -> {
                val buttonView = this.target as AnimationStateHolder
                buttonView.stateListener.onStateChanged(0, false)
                // Kind 7 start and end form a pair. Start sets state 2 and stores the animator,
                // and end returns the state to 0 and clears the animator.
                buttonView.animationState = 2
                buttonView.currentAnimator = animator
                return
            }
            */
            else -> super.onAnimationStart(animator)
        }
    }

    override fun onAnimationCancel(animator: Animator) {
        return when (this.kind) {
            // Cancel and end clear the same fields, so both ways of stopping leave the layout in
            // one state.
            /*
            10 -> {
                val layout = this.target as ActionBarOverlayLayout
                layout.P = null
                layout.C = false
                return
            }
            */
            else -> super.onAnimationCancel(animator)
        }
    }

    override fun onAnimationEnd(animator: Animator) {
        return when (this.kind) {
            /*
            2 -> {
                val t = this.target as WebHomeRecycler
                t.onAnimationsFinished()
                // Unregisters itself so onAnimationsFinished runs once per registration, even if
                // the animator is started again.
                animator.removeListener(this)
                return
            }
            0 -> {
                val behavior = this.target as ExpandableTransformationBehavior
                behavior.b = null
                return
            }
            1 -> {
                val holder = this.target as ShortItemViewHolder3
                holder.playingState.update(false)
                return
            }
            3 -> {
                val view = this.target as TintedDrawable
                val list = ArrayList(view.entries)
                var i = 0
                while (i < list.size) {
                    val callbacks = (list.get(i) as TintEntry).tintState.tintList
                    if (callbacks != null) {
                        DrawableTinting.setTintList(view, callbacks)
                    }
                    ++i
                }
                return
            }
            4 -> {
                val behavior = this.target as HideBottomViewOnScrollBehavior<*>
                behavior.h = null
                return
            }
            5 -> {
                val behavior = this.target as BottomSheetBehavior<*>
                behavior.J(5)
                // The referenced view is laid out again only while the weak reference still holds
                // it.
                if (behavior.U != null && behavior.U.get() != null) {
                    (behavior.U.get() as View).requestLayout()
                    return
                }
                return
            }
            6 -> {
                val value = this.target as View
                value.setTranslationY(0.0f)
                val viewMap: WeakHashMap<*, *> = CacheManager.weakCache
                value.setClipBounds(null)
                return
            }
            7 -> {
                val buttonView = this.target as AnimationStateHolder
                buttonView.animationState = 0
                buttonView.currentAnimator = null
                return
            }
            8 -> {
                (this.target as CategoryFragment).swipeOutCallback?.invoke()
                return
            }
            9 -> {
                val value = this.target as com.facebook.applinks.b_2
                val currentAnimator = value.v as ValueAnimator?
                if (currentAnimator === animator) {
                    value.v = null
                }
                return
            }
            10 -> {
                val layout = this.target as ActionBarOverlayLayout
                layout.P = null
                layout.C = false
                return
            }
            11 -> {
                val flingBehavior = this.target as SlideBehavior
                flingBehavior.targetView.setTranslationY(0.0f)
                flingBehavior.setOffset(0.0f)
                return
            }
            */
            12 -> {
                val activity = this.target as NewsDetailActivity
                activity.javaClass
                // This local shadows the ended animator. A fresh AnimatorSet is loaded, tied to
                // the activity lifecycle and started after 300 ms. The looping coroutine job is
                // then kept in buttonAnimatorJob.
                val animator = android.animation.AnimatorInflater.loadAnimator(
                    activity,
                    com.ixvoro.quick.browser.R.animator.button_animator
                ) as android.animation.AnimatorSet
                activity.buttonAnimator = animator
                animator.setTarget((activity.binding as NewsTitleBinding).btnMore)
                val lifecycle = activity.lifecycle
                if (lifecycle != null) {
                    val wrapper = LifecycleObserverAdapter(
                        animator,
                        6
                    )
                    lifecycle.addObserver(wrapper)
                }
                animator.startDelay = 300L
                animator.start()
                activity.buttonAnimatorJob = activity.lifecycleScope.launch {
                    AnimatorLoopCoroutine(
                        animator
                    ).invoke(this)
                }
                return
            }
            /*
            13 -> {
                val behavior = this.target as SideSheetBehavior<*>
                behavior.x(5)
                if (behavior.p != null && behavior.p.get() != null) {
                    (behavior.p.get() as View).requestLayout()
                }
                return
            }
            14 -> {
                val animator = this.target as SearchFocusController
                // State is reset before the next animator starts, so that animator begins from the
                // reset state.
                animator.resetState()
                animator.nextAnimator.start()
                return
            }
            15 -> {
                // The finish listener is optional. Clicks are re-enabled whether or not it is set.
                super.onAnimationEnd(animator)
                val layout = this.target as CountDownAnimiView
                val b = layout.B
                if (b != null) {
                    (b as CountDownCallbackImpl).listener.onFinish()
                }
                layout.setClickable(true)
                return
            }
            else -> {
                val holder = (this.target as BarcodeValueList).delegate as CompletionCallback
                holder.onComplete()
                return
            }
            */
            else -> super.onAnimationEnd(animator)
        }
    }
}
