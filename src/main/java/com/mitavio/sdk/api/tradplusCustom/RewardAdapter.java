package com.mitavio.sdk.api.tradplusCustom;

import com.tradplus.ads.base.adapter.TPBaseAdapter;

/**
 * The app's own rewarded-video adapter for TradPlus's custom network, which TradPlus creates from the class name
 * set for the network (the TradPlus stand-in creates none). The first commit holds only its client-side
 * bid helper, app.ads3.RewardBidAdapter, which tells this adapter's load listener; no member of its own is called.
 */
public class RewardAdapter extends TPBaseAdapter {
}
