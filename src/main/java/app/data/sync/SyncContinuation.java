/*
 * Holds the locals of HistoryFocusListener.sync, including a DownloadFolder and a key, while it is
 * suspended. invokeSuspend saves the result, sets the top bit of label, and re-enters sync on the
 * stored listener with this object.
 */
package app.data.sync;

import Gc.c_2;

public final class SyncContinuation extends c_2 {
    public Object result;
    public HistoryFocusListener historyRef;
    public DownloadFolder folder;
    public String key;
    public int label;
    public final HistoryFocusListener history;

    public SyncContinuation(HistoryFocusListener h, c_2 completion) {
        super(completion);
        this.history = h;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.history.sync(null, null, this);
    }
}
