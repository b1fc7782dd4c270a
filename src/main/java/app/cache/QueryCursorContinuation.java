/*
 * Continuation for CacheManager.queryApkFiles: resuming records the result, sets the sign bit of
 * label and calls that method again with false and this object.
 */
package app.cache;

import android.database.Cursor;

import app.flow.coroutine.ContinuationImpl;

public final class QueryCursorContinuation extends ContinuationImpl {
    public Cursor cursor;
    public int label;
    public final CacheManager owner;
    public Object result;

    public QueryCursorContinuation(CacheManager cacheManager, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = cacheManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The boolean passed back on resumption is always false.
        return this.owner.queryApkFiles(false, this);
    }
}
