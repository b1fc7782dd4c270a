package app.ads3;

import ad.AdScope;
import ad.CoroutineLauncher;
import ad.Dispatchers;

/**
 * Provider with no network behind it. All formatting returns empty text and getSdkVersion returns
 * null.
 */
public final class NullAdNetworkProvider extends CacheItem {
    @Override
    public final String buildExtra(String tagId, double ecpm, AdLayoutHelper nativeHelper) {
        return "";
    }

    @Override
    public final String formatBid(double ecpm, String tagId) {
        return "";
    }

    @Override
    public final String formatPrice(double ecpm, String nota) {
        return "";
    }

    @Override
    public final String getSdkVersion() {
        return null;
    }

    @Override
    public final void startInit(TaskDispatcher callback) {
        // Init is handed to TaskSwitchCoroutine step 7 on the main dispatcher with the callback,
        // rather than finishing inline.
        CoroutineLauncher.launch(AdScope.GLOBAL, Dispatchers.MAIN, null, new TaskSwitchCoroutine(callback, null, 7), 2);
    }
}
