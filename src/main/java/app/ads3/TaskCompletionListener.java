/*
 * An AdWorkerBase that also wakes a waiting coroutine when a session ends, whether by detaching or
 * by failing. Both callbacks run the base handling first and then check the shared AtomicBoolean.
 * That flag ensures the continuation is resumed at most once. A second ending event, or another
 * listener sharing the same flag, finds it already set and does nothing.
 */
package app.ads3;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

import amf.AdWorkerBase;
import bidding.BidItem;
import kotlin.coroutines.Continuation;

public final class TaskCompletionListener extends AdWorkerBase {
    public final AtomicBoolean resumed;
    public final Continuation continuation;

    public TaskCompletionListener(AdCacheManager adCacheManager, AtomicBoolean atomicBoolean, Continuation resumableContinuation) {
        super(adCacheManager, 8);
        this.resumed = atomicBoolean;
        this.continuation = resumableContinuation;
    }

    @Override
    public final void onDetach(AdSession adSession, BidItem bidItem) {
        super.onDetach(adSession, bidItem);
        Continuation resumableContinuation = this.continuation;
        // getAndSet flips the flag and reports its old value in one step, so only the first caller
        // resumes.
        if (!this.resumed.getAndSet(true)) {
            resumableContinuation.resumeWith(Unit.INSTANCE);
        }
    }

    @Override
    public final void onFail(AdSession adSession, BidItem bidItem, int i, String str) {
        super.onFail(adSession, bidItem, i, str);
        Continuation resumableContinuation = this.continuation;
        if (!this.resumed.getAndSet(true)) {
            resumableContinuation.resumeWith(Unit.INSTANCE);
        }
    }
}
