package app.ads3;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.Dispatchers;

/**
 * Adapter with no ad output: formatting returns empty strings and the SDK version is null, yet
 * init still runs on the background dispatcher.
 */
public final class EmptyAdData extends BaseAdapter {
    public int appIcon;

    @Override
    public final void startInit(TaskDispatcher reminderCoroutine) {
        // Pangle's start (AdTaskContinuation's taskDispatcherStep) runs on the background dispatcher.
        Dispatchers.getDefault().dispatch(EmptyCoroutineContext.INSTANCE, () -> AdTaskContinuationKt.taskDispatcherStep(reminderCoroutine, this));
    }

    @Override
    public final String formatBid(double d, String str) {
        return "";
    }

    @Override
    public final String formatPrice(double d, String str) {
        return "";
    }

    @Override
    public final String buildExtra(String str, double d, BidLossReason adLayoutHelper) {
        return "";
    }

    @Override
    public final String getSdkVersion() {
        return null;
    }
}
