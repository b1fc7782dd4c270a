/*
 * Continuation for PreloadScheduler.processQueue; its public fields hold the request, ad list,
 * pending value, lock and scheduler for that call, and invokeSuspend resumes it.
 */
package app.ads3;

import java.util.List;

import app.bidding.BidItem;
import app.flow.coroutine.ContinuationImpl;
import coroutines.semaphore.Lock2;

public final class AdLoadContinuation2 extends ContinuationImpl {
    public BidItem request;
    public List adList;
    public Object pendingValue;
    public int label;
    public Object result;
    public final PreloadScheduler owner;
    public Lock2 listener;
    public PreloadScheduler adManager;

    public AdLoadContinuation2(PreloadScheduler preloadScheduler, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = preloadScheduler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The resumed value is stored first, then the sign bit of label is set, before
        // processQueue is re-entered with null and zero arguments and this continuation as the
        // only carrier of state.
        this.label |= Integer.MIN_VALUE;
        return PreloadScheduler.processQueue(this.owner, null, null, null, 0, null, this);
    }
}
