/*
 * Carries the suspend state of BidManager.tryLoadFirst. On resume it saves the result, sets the
 * sign bit of state, and calls the static tryLoadFirst again with the same BidManager and itself.
 */
package app.ads3;

import app.flow.coroutine.ContinuationImpl;

public final class StateContinuation extends ContinuationImpl {
    public final /* synthetic */ BidManager owner;
    public Object result;
    public int state;

    public StateContinuation(BidManager bidManager, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = bidManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return BidManager.tryLoadFirst(this.owner, this);
    }
}
