/*
 * Continuation frame for PreloadScheduler.execute: on resumption it stores the result, sets the
 * sign bit of label to mark the resumption and re-enters execute with itself.
 */
package app.ads3;

import app.flow.coroutine.ContinuationImpl;

public final class ServiceContinuation extends ContinuationImpl {
    public PreloadScheduler service;
    public Object result;
    public int label;
    public final PreloadScheduler scheduler;

    public ServiceContinuation(PreloadScheduler preloadScheduler, ContinuationImpl continuation) {
        super(continuation);
        this.scheduler = preloadScheduler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.scheduler.execute(this);
    }
}
