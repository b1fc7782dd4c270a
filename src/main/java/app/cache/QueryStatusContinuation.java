/*
 * Continuation for CacheManager.queryMediaApks, with fields for a cursor, APK info and result, a
 * flag and a CacheManager. Resuming stores the result, sets the sign bit of label and calls
 * queryMediaApks with null, false and this object.
 */
package app.cache;

import android.database.Cursor;

import app.cleaner.ApkInfo;
import app.cleaner.ApkResult;
import app.flow.coroutine.ContinuationImpl;

public final class QueryStatusContinuation extends ContinuationImpl {
    public Cursor cursor;
    public ApkInfo apkInfo;
    public int label;
    public ApkResult apkResult;
    public boolean flag;
    public final CacheManager owner;
    public Object result;
    public CacheManager cacheManager;

    public QueryStatusContinuation(CacheManager cacheManager, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = cacheManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the sign bit, so label 1 becomes 0x80000001 with its low bits unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.owner.queryMediaApks(null, false, this);
    }
}
