/*
 * Client-side bid adapter for rewarded ads that answers TradPlus C2S token requests. It looks up
 * the AdLoader2 registered under its bid token. If that loader is missing or not paused, bidding
 * is disabled and the listener gets an immediate failure. Otherwise a TradplusBidCallback that
 * wraps the placement id and the listener is attached to the loader's strategy.
 */
package app.ads3;

import android.content.Context;

import com.mitavio.sdk.api.tradplusCustom.RewardAdapter;
import com.mitavio.sdk.TradplusBidCallback;
import com.tradplus.ads.base.adapter.TPBaseAdapter;

import java.util.HashMap;
import java.util.Map;

import database.DatabaseCallback;

public final class RewardBidAdapter extends BaseBidAdapter {

    public final String placementId;

    @Override
    public final void onC2SToken(Context context, Map map, Map map2, TPBaseAdapter.OnC2STokenListener onC2STokenListener) {
        super.onC2SToken(context, map, map2, onC2STokenListener);
        AdLoader2 adLoader2 = (AdLoader2) ((HashMap) MessageInfoFactory.DEFAULT.registry).get(this.bidToken);
        // Only a registered loader whose paused flag is true goes on to bidding.
        if (adLoader2 == null || !adLoader2.paused) {
            this.biddingEnabled = false;
            // A null listener is tolerated, and the method then just returns with bidding
            // disabled.
            if (onC2STokenListener != null) {
                onC2STokenListener.onC2SBiddingFailed("", "bid failed");
                return;
            }
            return;
        }
        // When the loader has no strategy, the listener gets an immediate failure.
        final TradplusBidCallback tokenListener = new TradplusBidCallback(this, this.placementId, onC2STokenListener);
        DatabaseCallback ironSourceRewardedVideoAdapter = adLoader2.strategy;
        if (ironSourceRewardedVideoAdapter != null) {
            ironSourceRewardedVideoAdapter.addTradplusListener(tokenListener);
        } else if (onC2STokenListener != null) {
            onC2STokenListener.onC2SBiddingFailed("", "bid failed");
        }
    }

    public RewardBidAdapter(RewardAdapter rewardVideoAdapter, String str) {
        super(rewardVideoAdapter);
        this.placementId = str;
    }
}
