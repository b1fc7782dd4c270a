/*
 * Loads and shows an interstitial for a given ad id. reportEvent records the id, parses price and
 * placement from the parameter map, and then launches InterstitialLoadJob on the main dispatcher.
 * If there is no application context it reports error -10008 instead. showInterstitial attaches
 * paid-event and full-screen callbacks before showing the stored ad, and destroy only drops the
 * reference.
 */
package app.ads3;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.HashMap;

import kotlin.Unit;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import app.helper.AppUtils;

public final class InterstitialAdapter2 extends BaseAdAdapter {
    public String adId;
    public InterstitialAd interstitialAd;
    /**
     * The map's price value divided by 100, so "250" gives 2.5. A missing key becomes the text
     * "null", which fails to parse and is caught, so price keeps its previous value (0 at first)
     * while priceText holds "null".
     */
    public double price;
    public String priceText;
    public String unitId;
    public double priceFactor;
    public String placement;

    @Override
    public final void destroy() {
        this.interstitialAd = null;
    }

    @Override
    public final boolean isReady() {
        return this.interstitialAd == null;
    }

    @Override
    public final void loadAd() {
    }

    public InterstitialAdapter2(Object activity, int i_id) {
        super(activity, i_id);
    }

    @Override
    public final void reportEvent(String adId, HashMap map) {
        this.adId = adId;
        Object objectS1 = map.get("y5b2");
        if (objectS1 != null) {
            objectS1.toString();
        }
        try {
            String rawPrice = String.valueOf(map.get("YmrJwjKc"));
            this.priceText = rawPrice;
            if (rawPrice.length() > 0) {
                this.price = Double.parseDouble(this.priceText) / ((double) 100);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        // A missing or non-string placement falls back to the empty string.
        Object rawPlacement = map.get("ph0t");
        String placementName = rawPlacement instanceof String ? (String) rawPlacement : null;
        if (placementName == null) {
            placementName = "";
        }
        this.placement = placementName;
        Context appContext = AppUtils.getAppContext();
        if (appContext != null) {
            GlobalScope scope = GlobalScope.INSTANCE;
            CoroutineDispatcher dispatcher = Dispatchers.getDefault();
            // Launched in GlobalScope, so the job is not tied to any lifecycle, and it runs on the
            // main thread.
            BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new InterstitialLoadJob(this, adId, appContext, null));
        } else {
            onAdErrorEvent(-10008, "ERROR_LOAD_NULL");
            Unit unit = Unit.INSTANCE;
        }
    }

    @Override
    public final boolean showInterstitial(Activity activity) {
        // Returns false without showing when no ad is held. The callbacks are registered before
        // show(activity), so events raised by showing reach them.
        InterstitialAd ad = this.interstitialAd;
        if (ad != null) {
            ad.setOnPaidEventListener(new com.tradplus.ads.base.common.a_2(this, 24));
            ad.setFullScreenContentCallback(new FullScreenCallbackAdapter(this, 1));
            ad.show(activity);
            return true;
        }
        return false;
    }
}
