/*
 * Continuation that resumes PreloadScheduler.collectCandidates: it keeps the value it was resumed
 * with, flags label and calls collectCandidates on the same scheduler, with null as the first
 * argument and itself as the continuation.
 */
package app.ads3;

import adbase.BidItem;

public final class RequestContinuation2 extends Gc.c_2 {
    /**
     * Fields that hold state across suspensions; none of them is written in this class.
     */
    public PreloadScheduler savedScheduler;
    public BidItem bidItem;
    public AdSession session;
    public jd.d_2 lock;
    public int label;
    public Object result;
    public final PreloadScheduler scheduler;

    public RequestContinuation2(PreloadScheduler preloadScheduler, Gc.c_2 continuationImpl) {
        super(continuationImpl);
        this.scheduler = preloadScheduler;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return this.scheduler.collectCandidates(null, this);
    }
}
