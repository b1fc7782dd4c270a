/*
 * Saved state for HistoryFocusListener.readItem between suspensions. invokeSuspend keeps the
 * delivered result, sets the top bit of label to mark a resume, and calls readItem on the same
 * listener with this object.
 */
package app.data.sync;

import java.util.Iterator;

import Gc.c_2;

public final class ReadItemContinuation extends c_2 {

    public Object result;
    public final HistoryFocusListener history;
    public String key;
    public Iterator iterator;
    public int label;

    public ReadItemContinuation(HistoryFocusListener h, c_2 completion) {
        super(completion);
        this.history = h;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.history.readItem(null, this);
    }
}
