/*
 * C2S bid adapter for banners. The base class first extracts the bid token, and the token is then
 * looked up in ParserFactory's registry. Bidding goes ahead only when the lookup finds an
 * AdLoader2 that is paused and has a strategy; the TradplusBidCallback that wraps the listener is
 * then registered on that strategy. On every other path bidding is disabled and a non-null
 * listener gets "bid failed".
 */
package app.ads3;

import android.content.Context;

import com.mitavio.sdk.api.tradplusCustom.BannerAdapter;
import com.mitavio.sdk.TradplusBidCallback;
import com.tradplus.ads.base.adapter.TPBaseAdapter;

import database.DatabaseCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * BannerBidAdapter 是面向横幅广告（Banner）的 C2S Adapter 实现，
 * 继承自 BaseBidAdapter。
 */
public final class BannerBidAdapter extends BaseBidAdapter {

    public final String placementId;

    public BannerBidAdapter(BannerAdapter adapter, String placementId) {
        super(adapter);
        this.placementId = placementId;
    }

    @Override
    public final void onC2SToken(Context context, Map serverExtras, Map localExtras, TPBaseAdapter.OnC2STokenListener listener) {

        // This call has to come first, because it sets bidToken, and the registry lookup below
        // uses bidToken as its key.
        super.onC2SToken(context, serverExtras, localExtras, listener);

        AdLoader2 bidCache = (AdLoader2) ((HashMap) ParserFactory.INSTANCE.registry).get(this.bidToken);

        // A loader that is not paused fails the same way as a missing one.
        if (null == bidCache || !bidCache.paused) {
            this.biddingEnabled = false;
            if (null != listener) {
                listener.onC2SBiddingFailed("", "bid failed");
            }
        } else {

            TradplusBidCallback callback = new TradplusBidCallback(this, this.placementId, listener);
            DatabaseCallback strategy = bidCache.strategy;
            if (null != strategy) {
                // Without a strategy, bidding is disabled and the listener, if any, gets "bid failed".
                strategy.addTradplusListener(callback);
            } else {
                this.biddingEnabled = false;
                if (null != listener) {
                    listener.onC2SBiddingFailed("", "bid failed");
                }
            }

        }
    }
}
