/*
 * Receives the rewarded-ad load result for RewardedAdLoader. It reads a price from the ad's media
 * extra info, gives it to the loader, and then signals that loading finished. Load errors go
 * straight to the loader's error handler.
 */
package app.ads3

import bidding.BidItem
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener
import kotlin.jvm.internal.Ref

internal class RewardedAdLoadListener(
    placementId: String?,
    val outerInstance: RewardedAdLoader,
    val shownAd: Ref.ObjectRef<*>
) : PAGRewardedAdLoadListener {
    override fun onAdLoaded(rewardedAd: PAGRewardedAd?) {
        // Read from the shared reference that RewardedAdLoader.reportEvent fills before starting
        // the load.
        val bidItem = shownAd.element as BidItem?
        val rewardedAdLoader = outerInstance
        if (rewardedAd != null && rewardedAd.getMediaExtraInfo() != null) {
            var price = 0.0
            var priceObj: Any?
            try {
                // A failed lookup counts as a price of 0.0.
                priceObj = rewardedAd.getMediaExtraInfo().get("price")
            } catch (e: Exception) {
                priceObj = 0.0
            }
            // Only a boxed Double is accepted; an Integer, a String or a missing value becomes
            // 0.0.
            price = (priceObj as? Double) ?: 0.0
            // Prices below 1e-10, including zero and negatives, leave the ratio unset; for
            // example, 0.5 is passed on and 0.0 is not.
            if (!(price < 1.0E-10)) {
                rewardedAdLoader.setRatio(price)
                // Waits for Pangle's bid notifier, a role of the merged glue classes (wrapper.EncoderConfig kind 6, in no file) that the build doesn't hold yet:
                /*
                bidItem?.priceInfo = PriceInfo(
                    price,
                    "",
                    EncoderConfig(rewardedAd, 6)
                )
                */
            }
        }
        // Runs whether or not a price was found, so every successful load notifies the loader.
        rewardedAdLoader.setCount(6)
        rewardedAdLoader.notifyLoaded()
    }

    override fun onError(code: Int, message: String?) {
        // A null message is passed on as an empty string.
        outerInstance.onAdErrorEvent(code, message ?: "")
    }
}
