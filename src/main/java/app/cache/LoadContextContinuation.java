/*
 * Continuation object for CacheManager.collectStorageCaches: each resumption stores the incoming
 * result and re-enters that method with this object as its continuation.
 */
package app.cache;

import android.content.Context;

import app.cleaner.AppEntry;
import app.flow.coroutine.ContinuationImpl;

import java.util.Iterator;
import java.util.List;

public final class LoadContextContinuation extends ContinuationImpl {
    public int label;
    public AppEntry currentEntry;
    public List entries;
    public AppEntry entry;
    public Context context;
    public Iterator iterator;
    public final CacheManager owner;
    public Object result;
    public CacheManager cacheManager;

    public LoadContextContinuation(CacheManager cacheManager, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = cacheManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing Integer.MIN_VALUE sets only the sign bit and keeps the other bits, so label 2
        // becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        return this.owner.collectStorageCaches(null, null, this);
    }
}
