/*
 * Keeps the state of FeedCacheManager.cacheVideoFromPlayInfo while it is suspended. invokeSuspend
 * saves the result, sets the top bit of label, and re-enters that method on the stored manager
 * with this continuation.
 */
package app.data.sync;

import java.util.HashMap;

import Gc.c_2;

public final class MergeContinuation extends c_2 {

    public Object result;
    public HashMap map;
    public String key;
    public int label;
    public final FeedCacheManager cache;

    public MergeContinuation(FeedCacheManager h, c_2 completion) {
        super(completion);
        this.cache = h;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.cache.cacheVideoFromPlayInfo(null, null, null,
                null, this);
    }
}
