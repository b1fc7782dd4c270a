/*
 * Carries the suspend state of PreloadScheduler.filterCandidates, with public fields for a
 * scheduler, an AdSession, a Lock2 and the last result. On resume it stores the result, sets the
 * sign bit of state, and calls filterCandidates again with itself.
 */
package app.ads3;

import app.flow.coroutine.ContinuationImpl;
import sync.Lock2;

public final class SuspendContinuation extends ContinuationImpl {
    public PreloadScheduler owner;
    public AdSession request;
    public Lock2 callback;
    public Object result;
    public final /* synthetic */ PreloadScheduler service;
    public int state;

    public SuspendContinuation(PreloadScheduler preloadScheduler, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.service = preloadScheduler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.service.filterCandidates(this);
    }
}
