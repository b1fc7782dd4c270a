/*
 * Suspended state of TweetChecker.loadList. Its fields keep the method's in-progress values.
 * invokeSuspend stores the incoming result, sets the top bit of label and re-enters loadList on
 * the checker given at construction.
 */
package app.data.sync;

import java.io.Serializable;
import java.util.List;

import Gc.c_2;

public final class LoadListContinuation extends c_2 {

    public final TweetChecker checker;
    public int index;
    public Object input;
    public List pending;
    public String name;
    public int label;
    public Object result;
    public List list;
    public Serializable payload;
    public TweetChecker checkerRef;

    public LoadListContinuation(TweetChecker checker, c_2 completion) {
        super(completion);
        this.checker = checker;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit tells loadList that it is being resumed with this existing continuation.
        this.label |= Integer.MIN_VALUE;
        return this.checker.loadList(null, null, null, this);
    }
}
