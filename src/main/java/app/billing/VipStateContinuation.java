/*
 * Continuation state for BillingManager.refreshProducts. When resumed it records the delivered
 * value, sets the top bit of stateFlags and calls refreshProducts again on the owning manager with
 * false, null, null and itself.
 */
package app.billing;

import app.core.Lock2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class VipStateContinuation extends ContinuationImpl {
    public final BillingManager owner;
    public BillingManager repository;
    public boolean flag;
    public String token;
    public Lock2 lock;
    public Object result;
    public int stateFlags;
    public BillingManager cachedState;

    public VipStateContinuation(BillingManager billingManager, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = billingManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateFlags |= Integer.MIN_VALUE;
        return BillingManager.refreshProducts(this.owner, false, null, null, this);
    }
}
