/*
 * Holds one Google Mobile Ads RewardedAd and its price data; RewardedLoadCoroutine reads ecpmText
 * from it, and RewardedLoadCallback writes rewardedAd and adSourceId back and uses ecpm and
 * placement.
 */
package app.ads3;

import android.content.Context;

import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.HashMap;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import app.helper.AppUtils;
import kotlin.Unit;

/**
 * AdMob rewarded adapter. reportEvent reads the price and placement from the params map and starts
 * the load on the IO dispatcher.
 */
public final class RewardedAdAdapter extends BaseAdAdapter {
    public String adSourceId;
    /**
     * Keeps its previous value, 0.0 at first, when the price text is missing or cannot be parsed.
     */
    public double ecpm;
    public String ecpmText;
    public String placement;
    public RewardedAd rewardedAd;

    public RewardedAdAdapter(Object obj, int i) {
        super(obj, i);
    }

    @Override
    public final void loadAd() {
    }

    @Override
    public final boolean isReady() {
        return this.rewardedAd == null;
    }

    @Override
    public final void reportEvent(String adUnitId, HashMap params) {
        String str2 = "";
        try {
            // String.valueOf turns a missing entry into the non-empty text null, so parsing throws
            // and is caught and ecpm keeps its old value; a value of 250 gives ecpm 2.5.
            this.ecpmText = String.valueOf(params.get("YmrJwjKc"));
            if (this.ecpmText.length() > 0) {
                this.ecpm = Double.parseDouble(this.ecpmText) / 100.0d;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        String str3 = "ph0t";
        Object placementValue = params.get(str3);
        // Any non-String value, or no value, leaves placement as the empty string.
        if (!(placementValue instanceof String)) {
            placementValue = null;
        }
        str3 = (String) placementValue;
        if (str3 == null) {
            str3 = str2;
        }
        this.placement = str3;
        Context instance = AppUtils.getAppContext();
        // Without an application context no load starts, and error -10008 is raised instead.
        if (instance != null) {
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new RewardedLoadCoroutine(adUnitId, this, instance, null));
            return;
        }
        onAdErrorEvent(-10008, "ERROR_LOAD_NULL");
        Unit unit = Unit.INSTANCE;
    }

    @Override
    public final void destroy() {
        this.rewardedAd = null;
    }
}
