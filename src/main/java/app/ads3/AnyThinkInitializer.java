/*
 * Starts the AnyThink SDK when an init request arrives and reports the outcome to the adapter
 * carried in that request. pendingPlacements is a thread-safe set of placement ids, and
 * RewardVideoAdapter removes entries from it when an AnyThink ad is no longer ready. The bid and
 * price formatting overrides return empty strings, and getSdkVersion returns null.
 */
package app.ads3;

import android.content.Context;

import com.anythink.core.api.ATSDK;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import kotlin.text.StringsKt;

import app.helper.AppUtils;
import app.analytics.ActionEventSender;

public final class AnyThinkInitializer extends BaseAdapter {
    public static boolean initialized = false;
    /**
     * Collections.synchronizedSet guards single adds and removes across threads, but iterating the
     * set still needs a lock on the set itself.
     */
    public final Set pendingPlacements = Collections.synchronizedSet(new HashSet());

    @Override
    public final String buildExtra(String price, double d, BidLossReason context) {
        return "";
    }

    @Override
    public final String formatBid(double d, String price) {
        return "";
    }

    @Override
    public final String formatPrice(double d, String price) {
        return "";
    }

    @Override
    public final String getSdkVersion() {
        return null;
    }

    @Override
    public final void startInit(TaskDispatcher initInfo) {
        // The cast sits outside the try, so a target that is not a BaseAdapter throws to the
        // caller instead of being reported through dispatchResult.
        BaseAdapter baseAdapterCopy = (BaseAdapter) initInfo.target;
        try {
            Context appContext = AppUtils.getAppContext();
            if (appContext == null) {
                baseAdapterCopy.dispatchResult(false, "init error by context is null");
                return;
            }
            // When AdTracker.adTracker is null, no SDK call is made and the "empty info" failure
            // is dispatched instead.
            ActionEventSender actionEventSenderCopy = AdTracker.adTracker;
            if (actionEventSenderCopy != null) {
                String clickEventStr = actionEventSenderCopy.getClickEvent();
                // The asset path is set only when clickEvent is not blank.
                if (!StringsKt.isBlank(clickEventStr)) {
                    ATSDK.setLocalStrategyAssetPath(appContext, clickEventStr);
                }
                ATSDK.setNetworkLogDebug(false);
                // Runs before ATSDK.init, so the forbidden network list is updated first. Its owner,
                // app.util.CommonUtils, is R8-merged glue that stays out (README):
                /*
                CommonUtils.updateForbiddenNetworks(true);
                */
                ActionEventSender actionEventSenderCopyClick = AdTracker.adTracker;
                // adTracker is read a second time for these arguments, so if it has become null
                // since the first read, ATSDK.init receives null for both of them.
                ATSDK.init(appContext, actionEventSenderCopyClick != null ? actionEventSenderCopyClick.getShouldShowEvent() : null, actionEventSenderCopyClick != null ? actionEventSenderCopyClick.getShowEvent() : null);
                baseAdapterCopy.dispatchResult(true, "");
                return;
            }
            baseAdapterCopy.dispatchResult(false, "init error by empty info");
        } catch (Throwable e) {
            // getMessage may return null, so a failure can be dispatched with a null message.
            String failureMessage = e.getMessage();
            baseAdapterCopy.dispatchResult(false, failureMessage);
        }
    }
}
