/*
 * A BaseAdapter whose bid, price and extra formatters all return empty strings and whose SDK
 * version is null. Its only real work is startInit, which passes the dispatcher and this adapter
 * to taskDispatcherStep instead of running it on the caller's thread. appIcon isn't read here.
 */
package app.ads3;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.Dispatchers;

public final class EmptyAdData extends BaseAdapter {
    public int appIcon;

    @Override
    public final void startInit(TaskDispatcher dispatcher) {
        // Pangle's start (AdTaskContinuation's taskDispatcherStep) runs on the background dispatcher.
        Dispatchers.getDefault().dispatch(EmptyCoroutineContext.INSTANCE, () -> AdTaskContinuationKt.taskDispatcherStep(dispatcher, this));
    }

    @Override
    public final String formatBid(double price, String url) {
        return "";
    }

    @Override
    public final String formatPrice(double price, String url) {
        return "";
    }

    @Override
    public final String buildExtra(String url, double price, BidLossReason bidLossReason) {
        return "";
    }

    @Override
    public final String getSdkVersion() {
        return null;
    }
}
