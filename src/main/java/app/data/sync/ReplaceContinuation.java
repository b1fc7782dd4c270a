/*
 * Keeps the state of FeedCacheManager.cacheVideo while it is suspended. invokeSuspend saves the
 * delivered result, sets the top bit of label to flag a resume, and calls cacheVideo again on the
 * stored manager with this continuation.
 */
package app.data.sync;

import java.util.HashMap;

import Gc.c_2;

public final class ReplaceContinuation extends c_2 {

    public Object result;
    public String key;
    public HashMap map;
    public int label;
    public final FeedCacheManager cache;

    public ReplaceContinuation(FeedCacheManager h, c_2 completion) {
        super(completion);
        this.cache = h;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.cache.cacheVideo(null, null, this);
    }
}
