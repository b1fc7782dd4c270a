/*
 * Saved state for HistoryFocusListener.fetch while it is suspended. invokeSuspend stores the
 * delivered result, sets the top bit of label to flag a resume, and calls fetch again on the same
 * listener with this object.
 */
package app.data.sync;

import java.util.Iterator;

import Gc.c_2;

public final class FetchContinuation extends c_2 {

    public Object result;
    public final HistoryFocusListener history;
    public String key;
    public Iterator iterator;
    public int label;

    public FetchContinuation(HistoryFocusListener h, c_2 completion) {
        super(completion);
        this.history = h;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.history.fetch(null, this);
    }
}
