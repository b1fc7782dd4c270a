/*
 * Holds TweetChecker.parseEntry's locals while it is suspended, including an iterator, an item
 * list and the current MediaEntry. invokeSuspend stores the result, sets the top bit of label, and
 * calls parseEntry again on the stored checker with this object.
 */
package app.data.sync;

import java.util.ArrayList;
import java.util.Iterator;

import Gc.c_2;

import app.media.entry.MediaEntry;

public final class ParseContinuation extends c_2 {

    public int count;
    public Object result;
    public int label;
    public final TweetChecker checker;
    public int index;
    public String key;
    public Iterator iterator;
    public ArrayList items;
    public String tag;
    public MediaEntry item;
    public String source;

    public ParseContinuation(TweetChecker c, c_2 completion) {
        super(completion);
        this.checker = c;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.checker.parseEntry(null, null, null, null, this);
    }
}
