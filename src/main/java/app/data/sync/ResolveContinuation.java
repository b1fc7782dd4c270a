/*
 * Suspended state for the static TweetChecker.resolveUrl, holding two iterators, a checker
 * reference and the URL being worked on. invokeSuspend records the result, sets the top bit of
 * label, and re-enters resolveUrl with this object.
 */
package app.data.sync;

import java.util.Iterator;

import Ec.e_2;

import Gc.c_2;

public final class ResolveContinuation extends c_2 {

    public Object result;
    public Iterator remaining;
    public int label;
    public TweetChecker checkerRef;
    public Iterator iterator;
    public String url;

    public ResolveContinuation(e_2 completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        TweetChecker checker = TweetChecker.instance;
        return TweetChecker.resolveUrl(null, null, this);
    }
}
