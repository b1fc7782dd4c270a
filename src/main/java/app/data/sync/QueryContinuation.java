/*
 * Suspended state for the static FeedCacheManager.processItemList. invokeSuspend stores the
 * result, sets the top bit of label to flag a resume, and re-enters processItemList, passing this
 * as the continuation.
 */
package app.data.sync;

import java.util.Iterator;

import Ec.e_2;

import Gc.c_2;

public final class QueryContinuation extends c_2 {

    public Object result;
    public FeedCacheManager manager;
    public int label;
    public String key;
    public Iterator iterator;

    public QueryContinuation(e_2 c) {
        super(c);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return FeedCacheManager.processItemList(null, null, this);
    }
}
