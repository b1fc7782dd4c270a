/*
 * Contract for a banner source that takes part in AnyThink bidding: it starts a bid request with
 * two parameter maps and a listener, then exposes its readiness, banner view, placement id and
 * network info.
 */
package app.ads3;

import android.content.Context;
import android.view.View;

import com.anythink.core.api.ATBiddingListener;

import java.util.HashMap;
import java.util.Map;

public interface BiddingBannerAdapter {

    public boolean isAdReady();

    public void startBiddingRequest(Context context, Map<String, Object> params, Map<String, Object> params1, ATBiddingListener listener);

    public HashMap getNetworkInfoMap();

    public String getNetworkPlacementId();

    public View getBannerView();

}
