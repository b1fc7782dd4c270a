/*
 * Holds the paused state of FeedCacheManager.dispatchItem between resumptions. Its fields keep
 * that method's locals, and invokeSuspend re-enters dispatchItem with this object as the only
 * non-null argument.
 */
package app.data.sync;

import java.util.Map;

import Ec.e_2;

import Gc.c_2;

public final class CacheContinuation extends c_2 {

    public Object result;
    public Map headers;
    public Map params;
    public int label;
    public String key;
    public Object input;
    public String url;
    public boolean checkAll;

    public CacheContinuation(e_2 c) {
        super(c);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the top bit of label is the Kotlin state-machine flag that marks this call as a
        // resume rather than a fresh call.
        this.label |= Integer.MIN_VALUE;
        return FeedCacheManager.INSTANCE.dispatchItem(null, null, null,
                this);
    }
}
