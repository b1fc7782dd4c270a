package app.file.opener;

import android.content.Intent;

import com.ixvoro.quick.browser.file.VideoOpenActivity;
import com.ixvoro.quick.browser.ui.main.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import ad.E_2;

import app.browser.MediaItem;
import app.screenshot.TabManager;

import Ec.e_2;

import Fc.a_2;

import Gc.h_2;

import Ja.i_2;

/**
 * For an item whose album is non-empty, this adds a home tab named after the album and then opens
 * MainActivity.
 */
public final class OpenMainActivityCoroutine extends h_2 implements Function2 {

    public final VideoOpenActivity activity;
    public final MediaItem pendingItem;

    public OpenMainActivityCoroutine(VideoOpenActivity a, MediaItem item, e_2 c) {
        super(2, c);
        this.activity = a;
        this.pendingItem = item;
    }

    @Override
    public final e_2 create(Object obj, e_2 completion) {
        // Each call builds a new instance carrying the same activity and item, so no run shares
        // state with another.
        return new OpenMainActivityCoroutine(this.activity, this.pendingItem, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((OpenMainActivityCoroutine) create((E_2) obj, (e_2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2 suspended = a_2.COROUTINE_SUSPENDED;
        i_2.h0(obj);
        VideoOpenActivity activity = this.activity;
        // A closing activity ends the run early: no tab is added and nothing is started.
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
        // A null item, a null album and an empty album all end without side effects.
        if (albumName != null && albumName.length() != 0) {
            int nextTabId = TabManager.nextTabId;
            TabManager.addHomeTab(0, albumName);
            activity.startActivity(new Intent(activity, MainActivity.class));
        }
        return Unit.INSTANCE;
    }
}
