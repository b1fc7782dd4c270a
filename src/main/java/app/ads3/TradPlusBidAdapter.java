package app.ads3;

import android.content.Context;

import database.DatabaseCallback;

import com.mitavio.sdk.api.tradplusCustom.NativeAdapter;
import com.mitavio.sdk.TradplusBidCallback;
import com.tradplus.ads.base.adapter.TPBaseAdapter;

import java.util.HashMap;
import java.util.Map;

public final class TradPlusBidAdapter extends BaseBidAdapter {
    public final String placementKey;

    public TradPlusBidAdapter(NativeAdapter nativeAdapter, String str) {
        super(nativeAdapter);
        this.placementKey = str;
    }

    @Override
    public final void onC2SToken(Context context, Map map, Map map2, TPBaseAdapter.OnC2STokenListener onC2STokenListener) {
        super.onC2SToken(context, map, map2, onC2STokenListener);
        // Only a loader registered under this bidToken that is paused takes part in bidding.
        AdLoader2 biddingAdLoader = (AdLoader2) ((HashMap) CustomTypeFactory.INSTANCE.registry).get(this.bidToken);
        if (biddingAdLoader != null && biddingAdLoader.paused) {
            TradplusBidCallback tokenListener = new TradplusBidCallback(this, this.placementKey, onC2STokenListener);
            // The token result arrives later through the loader's strategy. If that strategy is
            // null, the listener gets an immediate failure.
            DatabaseCallback strategy = biddingAdLoader.strategy;
            if (strategy != null) {
                strategy.addTradplusListener(tokenListener);
            } else if (onC2STokenListener != null) {
                onC2STokenListener.onC2SBiddingFailed("", "bid failed");
            }
        } else {
            // Otherwise bidding is disabled for this adapter, and the listener gets an immediate
            // failure with an empty code.
            this.biddingEnabled = false;
            if (onC2STokenListener != null) {
                onC2STokenListener.onC2SBiddingFailed("", "bid failed");
            }
        }
    }
}
