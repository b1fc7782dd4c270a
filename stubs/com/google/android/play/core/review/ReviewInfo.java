// Stand-in for com.google.android.play.core.review.ReviewInfo (Play In-App Review, a Google service
// not served from Maven Central): the token of one review flow, handed from requestReviewFlow to
// launchReviewFlow.
package com.google.android.play.core.review;

public class ReviewInfo {
    ReviewInfo() {
    }
}
