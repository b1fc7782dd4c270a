package app.shorts

import android.view.View
import app.binding.CardShortBinding

/**
 * Observer used by [ShortItemViewHolder2] to keep the like button, the like
 * animation and the count label in sync with the item's LiveData: kind 0 applies
 * the liked state, kind 1 drives the like animation, any other kind sets the label.
 */
class ItemLikeObserver(
    val holder: ShortItemViewHolder2,
    val kind: Int,
) : Function1<Any?, Unit> {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // A null value is treated as not liked.
                val liked = value as Boolean?
                val holder = holder
                val binding = holder.binding as CardShortBinding
                // Exactly one of the icon and the animation is visible. INVISIBLE keeps the
                // animation's layout space, while GONE removes the icon's.
                binding.ivLike.visibility = if (liked == true) View.GONE else View.VISIBLE
                binding.lottieLike.visibility = if (liked == true) View.VISIBLE else View.INVISIBLE

                // Keep lottie in a “saved state” matching the liked field
	                if (liked == true) {
		                binding.lottieLike.visibility = View.VISIBLE
		                // Progress 1f holds the animation on its last frame, so a liked item shows
		                // the finished state without replaying it.
		                binding.lottieLike.progress = 1f
	                } else {
		                binding.lottieLike.visibility = View.INVISIBLE
	                }
            }
            1 -> {
                val playFlyAway = value as Boolean
                val holder = holder
                val binding = holder.binding as CardShortBinding
                // Only true triggers the call. False leaves the animation as it is.
                if (playFlyAway) {
                    binding.lottieLike.playAnimation()
                }
            }
            else -> {
                // The label value must be a non-null String, or the cast throws.
                val labelText = value as String
                val holder = holder
                val binding = holder.binding as CardShortBinding
                binding.countText.text = labelText
            }
        }
    }
}
