/*
 * Continuation state for AdCacheManager.execute. It stores the resume result and re-enters execute
 * with itself, so execute can read result and labelBits to resume from where it stopped.
 */
package app.ads3;

import app.flow.coroutine.ContinuationImpl;

public final class RetryContinuation extends ContinuationImpl {
    public AdCacheManager cachedOwner;
    public Object result;
    /**
     * State word read by execute; invokeSuspend sets its sign bit on every resume.
     */
    public int labelBits;
    public final AdCacheManager loader;

    public RetryContinuation(AdCacheManager this$0, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.loader = this$0;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the continuation as resumed before re-entering the suspend function
        this.labelBits |= Integer.MIN_VALUE;
        return loader.execute(this);
    }
}
