/*
 * Coroutine body for a VideoOpenActivity. When the pending MediaItem has a non-empty album, it
 * adds a home tab for that album through TabManager and starts MainActivity. create copies the
 * activity and item into a fresh instance bound to the given completion. invoke builds that
 * instance and runs it at once with Unit. invokeSuspend does all the work in one step and never
 * suspends.
 */
package app.file.opener;

import android.content.Intent;

import com.ixvoro.quick.browser.file.VideoOpenActivity;
import com.ixvoro.quick.browser.ui.main.MainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import app.browser.MediaItem;
import app.screenshot.TabManager;

public final class OpenMainActivityCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final VideoOpenActivity activity;
    public final MediaItem pendingItem;

    public OpenMainActivityCoroutine(VideoOpenActivity activity, MediaItem item, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.pendingItem = item;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new OpenMainActivityCoroutine(this.activity, this.pendingItem, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((OpenMainActivityCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value passed in is a failure result. There is no suspension point, so
        // this single pass is the whole state machine.
        ResultKt.throwOnFailure(obj);
        VideoOpenActivity activity = this.activity;
        // Nothing is done once the activity is closing, so no tab is added and no activity is
        // started from a screen being torn down.
        if (activity.isClosing()) {
            return Unit.INSTANCE;
        }
        MediaItem item = this.pendingItem;
        String albumName;
        if (item != null) {
            albumName = item.album;
        } else {
            albumName = null;
        }
        // A null item, a null album or an empty album each skip the tab and the navigation; for
        // example, an album of "" leaves TabManager untouched.
        if (albumName != null && albumName.length() != 0) {
            int nextTabId = TabManager.INSTANCE.getNextTabId();
            // The tab is added before MainActivity starts, so it already exists when the new
            // screen opens.
            TabManager.INSTANCE.addHomeTab(0, albumName);
            activity.startActivity(new Intent(activity, MainActivity.class));
        }
        return Unit.INSTANCE;
    }
}
