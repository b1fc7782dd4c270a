package app.settings

import app.binding.FeedbackDialogBinding
import com.willy.ratingbar.BaseRatingBar

/**
 * Enables the confirm button of the score dialog only while at least one star is chosen.
 */
class ScoreRatingListener(private val binding: FeedbackDialogBinding) : BaseRatingBar.OnRatingChangeListener {
    override fun onRatingChange(ratingBar: BaseRatingBar, rating: Float, fromUser: Boolean) {
        val rated = rating > 0.0f
        binding.btnConfirm.isEnabled = rated
        binding.btnConfirm.alpha = if (rated) 1.0f else 0.5f
    }
}
