/*
 * An adapter whose only active path is reportEvent, which starts a rewarded-ad load for the given
 * placement. loadAd and destroy do nothing, and isReady always returns false.
 */
package app.ads3

import bidding.BidItem
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest
import kotlin.jvm.internal.Ref

class RewardedAdLoader(source: Any?, adType: Int) : BaseAdAdapter(source, adType) {
    override fun loadAd() {
    }

    override fun isReady(): Boolean {
        return false
    }

    override fun destroy() {
    }

    override fun reportEvent(placementId: String?, map: HashMap<*, *>) {
        // The reference carries the map's bid item to the listener. A missing or wrongly typed
        // entry leaves it null, and the load still starts.
        val shownAd = Ref.ObjectRef<Any?>()
        try {
            shownAd.element = map?.get("ad_info") as BidItem?
        } catch (e: Throwable) {
        }
        PAGRewardedAd.loadAd(placementId, PAGRewardedRequest(), RewardedAdLoadListener(placementId, this, shownAd))
    }
}
