package app.ads3;

import java.util.HashMap;

import app.bid.BidItem;
import app.callback.AdCallback;

public final class BannerLoadTask extends AdSession {
    public BaseAdAdapter activeAdapter;

    public BannerLoadTask(BidItem bidItem, double d, AdListener2 adListener2) {
        super(bidItem, d, adListener2);
    }

    /**
     * Any network type not listed gets FbBannerAdapter. The label is added to the caller's map
     * before the event is sent.
     */
    @Override
    public final void loadAd(HashMap hashMap) {
        BidItem bidItem = this.adInfo;
        int i = bidItem.networkType;
        AdCallback adCallback = new AdCallback(this);
        BaseAdAdapter baseAdAdapter;
        if (i == 4) {
            GenericBannerAdapter genericBannerAdapter = new GenericBannerAdapter(adCallback, 9);
            baseAdAdapter = genericBannerAdapter;
            genericBannerAdapter.placementId = "";
            // -1.0 and "" reset the price and id fields before use.
            genericBannerAdapter.price = -1.0d;
            genericBannerAdapter.bidPlacementId = "";
            genericBannerAdapter.bidPrice = -1.0d;
            genericBannerAdapter.extraData = "";
        } else if (i == 6) {
            baseAdAdapter = new PagBannerAdapter(adCallback, 9);
        } else if (i == 11) {
            baseAdAdapter = new FbBannerAdapter(adCallback, 9);
        } else if (i == 20) {
            baseAdAdapter = new FbBannerAdapter(adCallback, 9);
        } else if (i == 22) {
            TradPlusBannerAd tradPlusBannerAd = new TradPlusBannerAd(adCallback, 9);
            baseAdAdapter = tradPlusBannerAd;
            tradPlusBannerAd.bannerHeight = 50.0f;
            tradPlusBannerAd.placementId = "";
            tradPlusBannerAd.extraData = "";
        } else if (i == 26) {
            AnyThinkBannerAdapter anyThinkBannerAdapter = new AnyThinkBannerAdapter(adCallback, 9);
            baseAdAdapter = anyThinkBannerAdapter;
            anyThinkBannerAdapter.placementId = "";
            anyThinkBannerAdapter.extraData = "";
        } else {
            baseAdAdapter = new FbBannerAdapter(adCallback, 9);
        }
        this.activeAdapter = baseAdAdapter;
        hashMap.put("type_banner", bidItem.label);
        baseAdAdapter.sendEvent(bidItem.placementId, bidItem.bidding, hashMap);
    }

    /**
     * Has side effects. When expired, the adapter's loadAd() is called. Whenever it returns true,
     * show() destroys and clears the adapter.
     */
    @Override
    public final boolean isExpired() {
        boolean isExpired = super.isExpired();
        if (isExpired) {
            BaseAdAdapter baseAdAdapter = this.activeAdapter;
            if (baseAdAdapter != null) {
                baseAdAdapter.loadAd();
            }
        }
        boolean z = true;
        if (!isExpired) {
            BaseAdAdapter baseAdAdapter2 = this.activeAdapter;
            // With no adapter, the task counts as ready.
            z = baseAdAdapter2 == null || baseAdAdapter2.isReady();
        }
        if (z) {
            show();
        }
        return z;
    }

    /**
     * Destroys and drops the adapter and stats, so a second call does nothing.
     */
    @Override
    public final void show() {
        BaseAdAdapter baseAdAdapter = this.activeAdapter;
        if (baseAdAdapter != null) {
            baseAdAdapter.destroy();
        }
        this.activeAdapter = null;
        this.adStats = null;
    }
}
