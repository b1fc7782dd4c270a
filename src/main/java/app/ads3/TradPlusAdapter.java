/*
 * BaseAdapter for the TradPlus SDK whose only real work is startInit. It requires an app context
 * and a loaded AdTracker.adLoader, registers a TradPlusInitCallback bound to the listener, then
 * calls initSdk with the loader's appId. Each early failure, and any thrown exception, is reported
 * through dispatchResult(false) on the listener's target adapter. The price and extra formatters
 * return empty strings, and getSdkVersion returns null.
 */
package app.ads3;

import android.content.Context;

import adapter.LoaderKey;
import app.helper.AppUtils;

import com.tradplus.ads.open.TradPlusSdk;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class TradPlusAdapter extends BaseAdapter {
    public final Set pendingListeners = Collections.synchronizedSet(new HashSet<>());

    public final void startInit(TaskDispatcher listener) {
        // Failures are dispatched on the listener's target, cast to BaseAdapter, rather than on
        // this instance.
        BaseAdapter adapter = (BaseAdapter) listener.target;
        try {
            Context appContext = AppUtils.getAppContext();
            if (appContext != null) {
                if (AdTracker.adLoader != null) {
                    // The init listener is registered before initSdk is called, so it is already
                    // in place when the SDK reports back.
                    TradPlusSdk.setTradPlusInitListener(new TradPlusInitCallback(listener));
                    LoaderKey info = AdTracker.adLoader;
                    TradPlusSdk.initSdk(appContext, info != null ? info.appId : null);
                } else {
                    adapter.dispatchResult(false, "init error by empty info");
                }
            } else {
                adapter.dispatchResult(false, "init error by context is null");
            }
        } catch (Throwable e) {
            // Any exception, from the context lookup or from the SDK calls, becomes a failed
            // dispatch carrying its message, which may be null.
            adapter.dispatchResult(false, e.getMessage());
        }
    }

    public final String formatPrice(double price, String url) {
        return "";
    }

    public final String getSdkVersion() {
        return null;
    }

    public final String buildExtra(String url, double price, BidLossReason bidLossReason) {
        return "";
    }

    public final String formatBid(double price, String url) {
        return "";
    }
}
