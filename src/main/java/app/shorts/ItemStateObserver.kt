/*
 * Turns a LiveData value or tap event into view changes on one ShortItemViewHolder3, with the code
 * passed at construction choosing the branch. ShortItemViewHolder3.bindItem builds one instance
 * per observed state, so each code is tied to the value type it casts to: Boolean, nullable
 * Boolean or String. State flows through the holder's EventLiveData fields. Branch 5 reads
 * playingState and can write false back to it, which in turn reaches the code-4 observer. Every
 * branch returns Unit except the tap branch, which returns true.
 */
package app.shorts

import android.view.View
import app.launch.stopLottieAnimation
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.ixvoro.quick.browser.R

class ItemStateObserver(
    private val holder: ShortItemViewHolder3,
    private val code: Int
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when(code){
        0->{
            val visible = value as Boolean
            holder.binding.llInfo.visibility = if (visible) View.VISIBLE else View.GONE
            holder.binding.ivInfoMask.visibility =
                if (visible) View.VISIBLE else View.GONE
            Unit
        }
        1-> {
            val text = value as String
            holder.binding.subtitleText.text = text
            Unit
        }
        2->{
            val visible = value as Boolean
            holder.binding.ivCover.visibility = if (visible) View.VISIBLE else View.GONE
            holder.binding.ivPic.visibility = if (visible) View.VISIBLE else View.GONE
            Unit
        }
        3->{
            // A null value hides the spinner, but the seek-bar line asserts non-null, so this
            // branch needs a real Boolean. The spinner and the seek bar are never shown together.
            val visible = value as Boolean?
            holder.binding.lotLoading.visibility =
                if (visible == true) View.VISIBLE else View.GONE
            holder.binding.seek.visibility =
                if (!visible!!) View.VISIBLE else View.GONE
            Unit
        }
        4->{
            // Null counts as not playing.
            val playing = value as Boolean?
            holder.binding.lotPlaying.visibility =
                if (playing == true) View.VISIBLE else View.GONE
            Unit
        }
        5->{
            val ready = value as Boolean
            // Acts only while playingState holds true; if it holds null, the cast throws.
            val canApply = holder.playingState.value as Boolean
            if (!canApply) {
                Unit
            } else {
                val root = holder.binding.root
                // The indicator animation starts 300 ms after every applied change, whatever ready
                // is.
                root.postDelayed({ holder.binding.lotPlaying.playAnimation() }, 300)

                val anim = holder.binding.lotPlaying
                if (ready) {
                    // Old listeners are removed before the animation is swapped, so repeated
                    // changes never stack several end listeners.
                    anim.removeAllAnimatorListeners()
                    anim.setAnimation(R.raw.player_loading)
                    // When the loading animation ends, the playing indicator is hidden.
                    val listener = object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            holder.playingState.setValue(false)
                        }
                    }
                    anim.addAnimatorListener(listener)
                } else {
                    anim.removeAllAnimatorListeners()
                    anim.setAnimation(R.raw.player_play)
                }
                // Runs right away; the playAnimation posted above runs only after its 300 ms
                // delay, so the stop comes first.
                stopLottieAnimation(anim)
                Unit
            }
        }
        6-> {
            // Any value is ignored; returning true comes after the subclass's play/pause toggle.
            holder.onTouchPlayPause()
            true
        }
        7->{
            // Null counts as not liked: the like icon is then shown and the animation is hidden.
            val playing = value as Boolean?
            holder.binding.ivLike.visibility =
                if (playing == true) View.GONE else View.VISIBLE

            val anim = holder.binding.animationOne
            anim.visibility = if (playing == true) View.VISIBLE else View.INVISIBLE
            if (playing == true) {
                anim.visibility = View.VISIBLE
                // Progress 1 jumps straight to the final frame without playing, so an
                // already-liked item shows its finished state on bind.
                anim.setProgress(1f)
            } else {
                anim.visibility = View.INVISIBLE
            }
            Unit
        }
        else->{
            // Reached by code 8 and any code not listed above; false does nothing.
            val playing = value as Boolean
            if (playing) {
                holder.binding.animationOne.playAnimation()
            }
            Unit
        }
    }
}
