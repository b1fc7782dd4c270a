/*
 * Forwards Facebook ads SDK AdListener events to the FbBannerAdapter that created it. A click goes
 * to onAdClickedEvent, a load to notifyLoaded, an error to onAdErrorEvent with the SDK's code and
 * message, and a logged impression to notifyShown. The Ad argument is not read in any callback.
 */
package app.ads3;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

public final class FacebookAdListener implements AdListener {
    public final /* synthetic */ FbBannerAdapter owner;

    public FacebookAdListener(FbBannerAdapter fbBannerAdapter) {
        this.owner = fbBannerAdapter;
    }

    @Override // com.facebook.ads.AdListener
    public void onAdClicked(Ad ad) {
        this.owner.onAdClickedEvent();
    }

    @Override // com.facebook.ads.AdListener
    public void onAdLoaded(Ad ad) {
        this.owner.notifyLoaded();
    }

    @Override // com.facebook.ads.AdListener
    public void onError(Ad ad, AdError adError) {
        int errorCode = adError.getErrorCode();
        String errorMessage = adError.getErrorMessage();
        this.owner.onAdErrorEvent(errorCode, errorMessage);
    }

    @Override // com.facebook.ads.AdListener
    public void onLoggingImpression(Ad ad) {
        this.owner.notifyShown();
    }
}
