/*
 * Continuation for AdLoader2.onItemsLoaded; invokeSuspend stores the resumed value, sets the sign
 * bit of label and calls onItemsLoaded on the owner again with null and itself.
 */
package app.ads3;

import app.flow.coroutine.ContinuationImpl;

public final class InvokeContinuation extends ContinuationImpl {
    public AdLoader2 cachedAdapter;
    public int label;
    public Object result;
    public final AdLoader2 owner;

    public InvokeContinuation(AdLoader2 adLoader2, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = adLoader2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.onItemsLoaded(null, this);
    }
}
