package app.ads3;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import amf.AdWorkerBase;

import app.ads.nativead.NativeAdLayout2;
import app.browser.ui2.AbstractNewsActivity2;

import java.util.HashMap;

/**
 * Common contract for ad workers. This constructor always passes 9 to AdWorkerBase; the second
 * constructor lets subclasses pass their own values.
 */
public abstract class BaseAdAdapter extends AdWorkerBase {
    public BaseAdAdapter(AdEventCallback callback) {
        super(callback, 9);
    }

    public abstract void destroy();

    public abstract boolean isReady();

    public abstract void loadAd();

    // Each network adapter overrides the members of its own format only: the others do nothing,
    // and the show methods of another format report nothing shown.
    public void reportEvent(String adUnitId, HashMap map) {
    }

    /**
     * The boolean show methods report whether the ad was actually displayed in the given container
     * or activity.
     */
    public void sendEvent(String adUnitId, boolean isBidding, HashMap map) {
    }

    public boolean showBanner(ViewGroup container, NativeAdLayout2 view) {
        return false;
    }

    public boolean showInterstitial(Activity activity) {
        return false;
    }

    public boolean showNative(AbstractNewsActivity2 contentLocks, RelativeLayout container) {
        return false;
    }

    public BaseAdAdapter(Object obj, int i) {
        super(obj, i);
    }
}
