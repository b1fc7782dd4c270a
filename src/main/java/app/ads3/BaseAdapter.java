/*
 * Base for SDK adapters that initialize once and queue TaskDispatcher listeners until the outcome
 * is known. Subclasses begin initialization in startInit and finish it by calling dispatchResult.
 * dispatchResult records the final state and drains every listener queued so far.
 */
package app.ads3;

import java.util.concurrent.ConcurrentLinkedQueue;

import kotlin.Unit;

public abstract class BaseAdapter {
    /**
     * Volatile, so that isSucceed sees a state written by dispatchResult on another thread.
     */
    public volatile HeaderAdapter state = HeaderAdapter.NONE;
    public final ConcurrentLinkedQueue listeners = new ConcurrentLinkedQueue<>();

    public abstract String buildExtra(String url, double price, BidLossReason bidLossReason);

    public abstract String formatBid(double price, String url);

    public abstract String formatPrice(double price, String url);

    public abstract String getSdkVersion();

    public abstract void startInit(TaskDispatcher dispatcher);

    public final boolean isSucceed() {
        return this.state == HeaderAdapter.SUCCEED;
    }

    /**
     * Loops until poll returns null, calling run on each listener on success or fail(message) on
     * failure. The state is set first, so a listener that checks isSucceed while the queue drains
     * sees the final result. Listeners added after the drain stay queued until the next call.
     */
    public final void dispatchResult(boolean success, String message) {
        this.state = success ? HeaderAdapter.SUCCEED : HeaderAdapter.FAILED;
        TaskDispatcher listener = null;
        while (true) {
            TaskDispatcher poll = (TaskDispatcher) listeners.poll();
            Unit unit = null;
            if (poll != null) {
                listener = poll;
                unit = Unit.INSTANCE;
            }

            if (unit == null) return;

            if (success) {
                if (listener != null) {
                    listener.run();
                }
            } else if (listener != null) {
                listener.fail(message);
            }
        }
    }
}
