/*
 * Saved state for FeedCacheManager.cacheImages across suspensions, holding its iterator, counter,
 * maps and strings. invokeSuspend records the result, sets the top bit of label, and calls
 * cacheImages on the stored manager with this object as the only non-null argument.
 */
package app.data.sync;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import Gc.c_2;

public final class MapLoadContinuation extends c_2 {

    public Object result;
    public String name;
    public int count;
    public int label;
    public HashMap images;
    public FeedCacheManager cacheRef;
    public Map map;
    public String url;
    public Iterator iterator;
    public String path;
    public final FeedCacheManager cache;

    public MapLoadContinuation(FeedCacheManager h, c_2 completion) {
        super(completion);
        this.cache = h;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.cache.cacheImages(null, null, null, null, this);
    }
}
