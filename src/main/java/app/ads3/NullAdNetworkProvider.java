/*
 * Network provider with no SDK behind it: the bid, price and extra strings are empty, the SDK
 * version is null, and startInit schedules AdMainTask(7, callback) on the main dispatcher instead
 * of initializing anything.
 */
package app.ads3;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public final class NullAdNetworkProvider extends BaseAdapter {
    @Override
    public final String buildExtra(String tagId, double ecpm, BidLossReason nativeHelper) {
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
        // The task is dispatched to the main thread, so it runs after startInit has returned.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new AdMainTask(7, callback));
    }
}
