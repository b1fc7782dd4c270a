/*
 * Continuation state for PreloadScheduler.recordFailure. It keeps the placement id, the scheduler
 * and a Lock2 across suspension. On resume it sets the top bit of label and calls recordFailure
 * again, with null for the id and this object as the continuation.
 */
package app.ads3;

import app.flow.coroutine.ContinuationImpl;
import coroutines.semaphore.Lock2;

public final class QuerySuspendState extends ContinuationImpl {
    public int label;
    public final PreloadScheduler this$0;
    public String placementId;
    public PreloadScheduler scheduler;
    public Lock2 lock;
    public Object result;

    public QuerySuspendState(PreloadScheduler owner, ContinuationImpl completion) {
        super(completion);
        this.this$0 = owner;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.recordFailure((String)null, this);
    }
}
