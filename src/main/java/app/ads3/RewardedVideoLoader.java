/*
 * Loads and holds an Audience Network rewarded video. reportEvent creates a RewardedVideoAd for
 * the placement and loads it with the bid string from the extras and a RewardedAdListenerAdapter
 * for callbacks; any exception during setup becomes error -10007. destroy releases the SDK ad and
 * clears the field.
 */
package app.ads3;

import android.content.Context;

import app.helper.AppUtils;

import com.facebook.ads.RewardedVideoAd;

import java.util.HashMap;

public final class RewardedVideoLoader extends BaseAdAdapter {
    public RewardedVideoAd rewardedAd;

    public RewardedVideoLoader(Object loader, int type) {
        super(loader, type);
    }

    @Override
    public final void loadAd() {
    }

    @Override
    public final void reportEvent(final String placementId, HashMap extras) {
        Context context = AppUtils.getAppContext();

        // The ad is stored before loading, so destroy can release it even when the load throws.
        final RewardedVideoAd ad = new RewardedVideoAd(context, placementId);
        this.rewardedAd = ad;

        try {
            // If the bid entry is missing, String.valueOf passes the text "null" as the bid.
            RewardedVideoAd.RewardedVideoLoadAdConfig loadConfig = ad.buildLoadAdConfig().
                withBid(String.valueOf(extras.get("smjc1d3Z"))).
                withAdListener(new RewardedAdListenerAdapter(this)).
                withFailOnCacheFailureEnabled(true).
                build();

            ad.loadAd(loadConfig);

        } catch (Throwable error) {
            this.onAdErrorEvent(-10007, "ERROR_LOAD_EXCEPTION");
        }
    }

    @Override
    public final boolean isReady() {
        return this.rewardedAd == null;
    }

    @Override
    public final void destroy() {
        RewardedVideoAd ad = this.rewardedAd;
        if (ad != null) {
            ad.destroy();
        }

        this.rewardedAd = null;
    }
}
