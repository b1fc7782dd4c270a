// Stand-in for TopOn's ATBaseAdAdapter: the base of a custom network adapter that the SDK creates
// by class name from its placement setup. With no ad server here the stand-in SDK creates none.
package com.anythink.core.api;

import android.content.Context;
import java.util.Map;

public abstract class ATBaseAdAdapter {
    public abstract void destory();

    public abstract String getNetworkPlacementId();

    public abstract String getNetworkName();

    public abstract String getNetworkSDKVersion();

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra);

    public abstract boolean isAdReady();

    public Map<String, Object> getNetworkInfoMap() {
        return null;
    }

    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra,
            ATBiddingListener listener) {
        return false;
    }
}
