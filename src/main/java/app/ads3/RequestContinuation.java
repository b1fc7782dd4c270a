/*
 * Continuation frame for the suspend function PreloadScheduler.resetCounters; its fields keep that
 * function's state and resume label between suspensions.
 */
package app.ads3;

import app.flow.coroutine.ContinuationImpl;
import coroutines.semaphore.Lock2;

public final class RequestContinuation extends ContinuationImpl {
    public PreloadScheduler service;
    public String tag;
    public Lock2 request;
    public Object result;
    public int label;
    public final PreloadScheduler scheduler;

    public RequestContinuation(PreloadScheduler preloadScheduler, ContinuationImpl continuation) {
        super(continuation);
        this.scheduler = preloadScheduler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks the call as a resumption, and resetCounters is
        // re-entered with this frame and the result stored just above.
        this.label |= Integer.MIN_VALUE;
        return PreloadScheduler.resetCounters(this.scheduler, null, this);
    }
}
