/*
 * Adapter for a Google Mobile Ads app-open ad. reportEvent copies the placement, price and markup
 * from a params map into public fields, then launches AppOpenLoadCoroutine on the main dispatcher
 * to run the load. showInterstitial attaches a paid-event listener and a full-screen callback to
 * the loaded appOpenAd and shows it. destroy only drops the reference.
 */
package app.ads3;

import ads.playback.AdEventRelay;

import android.app.Activity;
import android.content.Context;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import app.helper.AppUtils;

import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.HashMap;

@SuppressWarnings({"FieldCanBeLocal", "ConstantConditions"})
public final class AppOpenAdAdapter extends BaseAdAdapter {

    public String placementKey = "";
    public String adMarkup = "";

    public AppOpenAd appOpenAd = null;

    // Stays -1 until reportEvent parses a price from the params.
    public double priceValue = -1;

    public String currencyCode = "";

    public String bidToken = "";
    public double floorPrice = -1;

    public AppOpenAdAdapter(AdEventRelay loader) {
        super(loader, 9);
    }

    @Override
    public final void loadAd() {
    }

    @Override
    public final void reportEvent(final String placementId, HashMap params) {

        placementKey = placementId;
        Object mark = params.get("y5b2");
        if (mark != null) {
            mark.toString();
        }

        try {
            Object rawPrice = params.get("YmrJwjKc");
            // currencyCode holds the raw price text. String.valueOf turns a missing entry into the
            // text "null", which is not empty, so parseDouble throws and the catch below logs it
            // while priceValue keeps its previous value.
            currencyCode = String.valueOf(rawPrice);

            if (currencyCode.length() > 0) {
                // The raw value is divided by 100, so "250" becomes 2.5.
                priceValue = Double.parseDouble(currencyCode) / 100;
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }

        Object adMarkupVal = params.get("ph0t");
        // Any non-String value becomes null and then empty text, so adMarkup is never null after
        // this block.
        adMarkup = adMarkupVal instanceof String ? (String) adMarkupVal : null;
        if (adMarkup == null) {
            adMarkup = "";
        }

        Context context;

        context = AppUtils.getAppContext();

        // The load runs in GlobalScope on the main dispatcher. With no app context, -10008 is
        // reported instead.
        if (context != null) {
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new AppOpenLoadCoroutine(this, placementId, context, null));
        } else {
            this.onAdErrorEvent(-10008, "ERROR_LOAD_NULL");
        }
    }

    @Override
    public final boolean isReady() {
        return appOpenAd == null;
    }

    @Override
    public final boolean showInterstitial(Activity activity) {

        final AppOpenAd ad = appOpenAd;

        if (ad != null) {

            ad.setOnPaidEventListener(new com.tradplus.ads.base.common.a_2(this, 23));

            // Type 0 makes FullScreenCallbackAdapter cast its target to AppOpenAdAdapter.
            ad.setFullScreenContentCallback(new FullScreenCallbackAdapter(this, 0));

            ad.show(activity);
            return true;
        }
        return false;
    }

    @Override
    public final void destroy() {
        appOpenAd = null;
    }
}
