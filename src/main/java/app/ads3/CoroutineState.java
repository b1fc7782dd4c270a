/*
 * Continuation frame for AdRequestLoader.requestAds, holding the cache and lists that call keeps
 * across suspension. On resume it stores the incoming result, sets the sign bit of labelBits, and
 * re-enters requestAds with null arguments and this frame.
 */
package app.ads3;

import android.util.LongSparseArray;

import java.util.ArrayList;

import app.flow.coroutine.ContinuationFrame;

public final class CoroutineState extends ContinuationFrame {
    public LongSparseArray cache;
    public ArrayList results;
    public int labelBits;
    public ArrayList pending;
    public final AdRequestLoader owner;
    public Object result;

    public CoroutineState(AdRequestLoader adRequestLoader, ContinuationFrame continuationFrame) {
        super(continuationFrame);
        this.owner = adRequestLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.requestAds(null, null, this);
    }
}
