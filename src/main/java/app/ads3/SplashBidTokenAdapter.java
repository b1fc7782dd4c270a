package app.ads3;

import android.content.Context;

import database.DatabaseCallback;

import com.mitavio.sdk.api.tradplusCustom.SplashAdapter;
import com.mitavio.sdk.TradplusBidCallback;
import com.tradplus.ads.base.adapter.TPBaseAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Bid-token adapter for a splash placement; the ad unit id is stored but never read in this class.
 */
public final class SplashBidTokenAdapter extends BaseBidAdapter {

    public final String adUnitId;

    public SplashBidTokenAdapter(SplashAdapter splashAdapter, String str) {
        super(splashAdapter);
        this.adUnitId = str;
    }

    /**
     * Token bidding goes ahead only when a loader is registered under the bid token and is
     * paused. Otherwise bidding is switched off and the listener gets a failure.
     */
    @Override
    public final void onC2SToken(Context context, Map map, Map map2, TPBaseAdapter.OnC2STokenListener bidListener) {
        super.onC2SToken(context, map, map2, bidListener);
        AdLoader2 adLoader = (AdLoader2) ((HashMap) LiteSchemaFactory.instance.registry).get(this.bidToken);
        if (adLoader != null && adLoader.paused) {
            TradplusBidCallback splashBiddingListener = new TradplusBidCallback(this, this.adUnitId, bidListener);
            DatabaseCallback strategy = adLoader.strategy;
            // With no strategy, bidListener gets an immediate failure.
            if (strategy != null) {
                strategy.addTradplusListener(splashBiddingListener);
            } else if (bidListener != null) {
                bidListener.onC2SBiddingFailed("", "bid failed");
            }
        } else {
            this.biddingEnabled = false;
            if (bidListener != null) {
                bidListener.onC2SBiddingFailed("", "bid failed");
            }
        }
    }
}
