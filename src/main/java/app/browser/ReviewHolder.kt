package app.browser

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager

/**
 * Holds the in-app review manager between asking for a review token and launching the review
 * flow with it.
 */
class ReviewHolder(private val reviewManager: ReviewManager) {

    /** Asks for the token that a later [launchReviewFlow] needs. */
    fun requestInAppReview(): Task<ReviewInfo> {
        return reviewManager.requestReviewFlow()
    }

    /** Completes once the flow is over, whether or not a review was shown. */
    fun launchReviewFlow(activity: Activity, info: ReviewInfo): Task<Void?> {
        return reviewManager.launchReviewFlow(activity, info)
    }
}
