/*
 * Picks a concrete ad adapter from the bid item's type, starts it with the caller's parameters,
 * and keeps it in currentAdapter. loadAd builds and stores the adapter. show destroys it and
 * clears adStats. isExpired combines the superclass expiry with the adapter's readiness, and when
 * the answer is true it releases everything through show.
 */
package app.ads3;

import java.util.HashMap;

import app.adapter.CallbackWrapper;
import bidding.BidItem;

public final class BidAdapterLoader extends AdSession {
    /**
     * Set by loadAd and cleared by show, so it is null before the first load and after every
     * release.
     */
    public BaseAdAdapter currentAdapter;

    @Override
    public final void loadAd(HashMap params) {
        BaseAdAdapter rewardedVideoLoader;
        BidItem data = this.adInfo;
        int type = data.type;
        // Every adapter built below receives this same wrapper, which holds this session and the
        // value 3.
        CallbackWrapper context = new CallbackWrapper(this, 3);
        // Types 11, 20 and every unlisted type all get the same loader class. Types 22 and 26
        // build the same adapter class and differ only in its mode, 0 or 1.
        switch (type) {
            case 4:
                RewardedAdAdapter rewardedAdAdapter = new RewardedAdAdapter(context, 9);
                rewardedVideoLoader = rewardedAdAdapter;
                rewardedAdAdapter.adSourceId = "";
                rewardedAdAdapter.ecpm = -1.0;
                rewardedAdAdapter.ecpmText = "";
                rewardedAdAdapter.placement = "";
                break;
            case 6:
                rewardedVideoLoader = new RewardedAdLoader(context, 9);
                break;
            case 11:
            case 20:
                rewardedVideoLoader = new RewardedVideoLoader(context, 9);
                break;
            case 22:
                RewardVideoAdapter rewardVideoAdapter = new RewardVideoAdapter(context, 0);
                rewardedVideoLoader = rewardVideoAdapter;
                rewardVideoAdapter.placementId = "";
                rewardVideoAdapter.extraData = "";
                break;
            case 26:
                RewardVideoAdapter rewardVideoAdapter2 = new RewardVideoAdapter(context, 1);
                rewardedVideoLoader = rewardVideoAdapter2;
                rewardVideoAdapter2.placementId = "";
                rewardVideoAdapter2.extraData = "";
                break;
            default:
                rewardedVideoLoader = new RewardedVideoLoader(context, 9);
                break;
        }
        // Stored before reportEvent runs, so the session already owns the adapter while it starts
        // loading.
        this.currentAdapter = rewardedVideoLoader;
        rewardedVideoLoader.reportEvent(data.adUnitId, params);
    }

    public BidAdapterLoader(BidItem data, double priceFactor, BannerListener bannerListener) {
        super(data, priceFactor, bannerListener);
    }

    @Override
    public final void show() {
        // After this runs both references are null, so a second call finds nothing to destroy.
        BaseAdAdapter adAdapter = this.currentAdapter;
        if (adAdapter != null) {
            adAdapter.destroy();
        }
        this.currentAdapter = null;
        this.adStats = null;
    }

    @Override
    public final boolean isExpired() {
        // Returns false only when the session is not expired and an adapter exists whose isReady()
        // is false. Expiry, a missing adapter or a ready adapter all give true. For example, not
        // expired with a null adapter gives true, and the session is released.
        boolean expired = super.isExpired();
        if (expired) {
            // On expiry the adapter's loadAd runs first, and show then destroys the same adapter
            // below.
            BaseAdAdapter adAdapter = this.currentAdapter;
            if (adAdapter != null) {
                adAdapter.loadAd();
            }
        }
        boolean result = true;
        if (!expired) {
            BaseAdAdapter adAdapter2 = this.currentAdapter;
            if (adAdapter2 != null ? !adAdapter2.isReady() : false) {
                result = false;
            }
        }
        // Every true result passes through show, so the caller is left with a cleared session.
        if (result) {
            show();
        }
        return result;
    }
}
