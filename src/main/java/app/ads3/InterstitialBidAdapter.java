/*
 * C2S bid adapter for interstitials. It follows the banner adapter, but it looks the bid token up
 * in DefaultDataStoreFactory's registry. When the lookup finds an AdLoader2 that is paused, the
 * TradplusBidCallback is registered on its strategy. When the loader is missing or not paused,
 * bidding is disabled and "bid failed" is reported.
 */
package app.ads3;

import android.content.Context;

import com.mitavio.sdk.api.tradplusCustom.InterstitialAdapter;
import com.mitavio.sdk.TradplusBidCallback;
import com.tradplus.ads.base.adapter.TPBaseAdapter;

import database.DatabaseCallback;

import java.util.HashMap;
import java.util.Map;

public final class InterstitialBidAdapter extends BaseBidAdapter {

    public final String placementId;

    public InterstitialBidAdapter(InterstitialAdapter adAdapter, String placementId) {
        super(adAdapter);
        this.placementId = placementId;
    }

    @Override
    public final void onC2SToken(Context context, Map serverExtras, Map localExtras, TPBaseAdapter.OnC2STokenListener listener) {

        // This runs first so that bidToken holds the server-extras token before the lookup.
        super.onC2SToken(context, serverExtras, localExtras, listener);

        // The registry is cast to HashMap. An unknown token gives null from get, which leads into
        // the failure branch.
        AdLoader2 bidCache = (AdLoader2) ((HashMap) DefaultDataStoreFactory.INSTANCE.registry).get(this.bidToken);

        if (null == bidCache || !bidCache.paused) {
            this.biddingEnabled = false;
            if (null != listener) {
                listener.onC2SBiddingFailed("", "bid failed");
            }
        } else {
            TradplusBidCallback callback = new TradplusBidCallback(this, this.placementId, listener);

            DatabaseCallback strategy = bidCache.strategy;
            if (null != strategy) {
                // The listener is attached only when the pool has a strategy. Without one, the
                // listener gets an immediate failure.
                strategy.addTradplusListener(callback);
            } else if (listener != null) {
                listener.onC2SBiddingFailed("", "bid failed");
            }
        }
    }
}
