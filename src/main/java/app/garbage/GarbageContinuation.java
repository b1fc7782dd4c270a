/*
 * Holds the suspended state of GarbageActivity.load, so the call can resume where it stopped.
 */
package app.garbage;

import app.binding.ActivityBinding;

import com.ixvoro.quick.browser.ui.garbage.ui.GarbageActivity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GarbageContinuation extends ContinuationImpl {
    public GarbageActivity savedActivity;
    public Object savedValue;
    public ActivityBinding savedBinding;
    public long savedTime;
    public Object result;
    public int label;
    public final GarbageActivity owner;

    public GarbageContinuation(GarbageActivity garbageActivity, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = garbageActivity;
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit of label marks a resume, so load can tell it from a fresh call and
        // reuse the saved fields.
        this.label |= Integer.MIN_VALUE;
        return GarbageActivity.load(this.owner, 0L, this);
    }
}
