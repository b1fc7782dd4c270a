/*
 * Carries the suspend state of BidManager.execute. On resume it stores the result, sets the sign
 * bit of state, and calls execute again with itself, leaving receiver as a field execute may use.
 */
package app.ads3;

import app.flow.coroutine.ContinuationImpl;

public final class LoadContinuation3 extends ContinuationImpl {
    public BidManager receiver;
    public Object result;
    public final /* synthetic */ BidManager service;
    public int state;

    public LoadContinuation3(BidManager bidManager, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.service = bidManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.service.execute(this);
    }
}
