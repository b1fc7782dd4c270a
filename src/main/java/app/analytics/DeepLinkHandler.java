/*
 * Handles AppsFlyer deep-link results. A found link with a value or a campaign has both saved to
 * KeyValueStore, and if no completion flag is stored as true and an ad id string is present,
 * DeepLinkFetchAction is launched on the IO dispatcher in the app scope. Any exception on that
 * path ends the callback early.
 */
package app.analytics;

import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;

import app.adid.AdIdManager;
import app.launch.AppScope;
import app.launch.DeepLinkFetchAction;
import app.launch.KeyValueStore;
import app.util2.AppContextHolder;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class DeepLinkHandler implements DeepLinkListener {
    @Override
    public final void onDeepLinking(DeepLinkResult deepLinkResult) {
        DeepLinkResult.Status status = deepLinkResult.getStatus();
        if (status == DeepLinkResult.Status.FOUND) {
            DeepLink deepLink = deepLinkResult.getDeepLink();
            try {
                // The string is discarded; a null link throws here and is caught, ending the
                // callback.
                deepLink.toString();
                String deepLinkValue = deepLink.getDeepLinkValue();
                String campaign = deepLink.getCampaign();
                // Storing is skipped only when both are null or empty; for example value null with
                // campaign "spring" still goes on, passing null as the value.
                boolean isNullOrEmpty = (deepLinkValue == null || deepLinkValue.toString().length() == 0)
                        && (campaign == null || campaign.toString().length() == 0);
                if (!isNullOrEmpty) {
                    KeyValueStore.putValue(deepLinkValue, "KEY_DEEP_LINK_DP_VALUE");
                    KeyValueStore.putValue(campaign, "KEY_DEEP_LINK_CAMPAIGN");
                    // With no stored flag the default false lets the fetch check run.
                    boolean completed = KeyValueStore.getBoolean("KEY_HAS_COMPLETED_DEEP_LINK", false);
                    if (!completed) {
                        String adUrl = AdIdManager.getAppDud(AppContextHolder.getContext());
                        // The fetch is launched only for a non-null, non-empty ad id string;
                        // otherwise nothing more happens.
                        if (adUrl != null && adUrl.length() != 0) {
                            // launch returns at once, so the fetch runs on an IO thread after this
                            // callback has finished.
                            BuildersKt.launch(AppScope.appScope, Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> new DeepLinkFetchAction(scope).run(continuation));
                        }
                    }
                }
            } catch (Exception ignored) {
                return;
            }
            // Reached only when no exception was thrown; its result is discarded.
            deepLink.isDeferred();
        } else if (status != DeepLinkResult.Status.NOT_FOUND) {
            // For a status other than FOUND or NOT_FOUND, the error's text is built and discarded.
            deepLinkResult.getError().toString();
        }
    }
}
