/*
 * Removes one media record, then runs a batch write over the record store with the given settings.
 * The delete goes through mediaDao first. Only after it returns is a DownloadBatchWriter built and
 * handed to Y0.c_2.L with the store's database.
 */
package app.download.task;

import app.browser.BrowserRecordStore;
import app.browser.BrowserSettings;
import app.browser.DownloadBatchWriter;
import app.browser.MediaItem;
import com.ixvoro.quick.browser.db.BrowserDB;
import com.ixvoro.quick.browser.db.BrowserDB_Impl;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DeleteRecordsTask extends Gc.h_2 implements Function2 {
    public final MediaItem item;
    public final BrowserSettings dao;

    public DeleteRecordsTask(MediaItem mediaItem, BrowserSettings browserSettings, Ec.e_2 continuation) {
        super(2, continuation);
        this.item = mediaItem;
        this.dao = browserSettings;
    }

    @Override
    public final Ec.e_2 create(Object obj, Ec.e_2 continuation) {
        return new DeleteRecordsTask(this.item, this.dao, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeleteRecordsTask) create((ad.E_2) obj, (Ec.e_2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Fc.a_2 coroutineSingletons = Fc.a_2.COROUTINE_SUSPENDED;
        Ja.i_2.h0(obj);
        BrowserDB.holder.getInstance().mediaDao().deleteItem(this.item);
        BrowserRecordStore store = BrowserDB.holder.getInstance().recordStore();
        // getClass here only forces a NullPointerException if recordStore returned null, so that
        // failure happens before any writer is built.
        store.getClass();
        BrowserSettings browserSettings = this.dao;
        browserSettings.getClass();
        DownloadBatchWriter writer = new DownloadBatchWriter(store, browserSettings, 1);
        // store.db must be a BrowserDB_Impl, or this cast throws ClassCastException after the
        // delete has already happened.
        Y0.c_2.L((BrowserDB_Impl) store.db, false, true, writer);
        return Unit.INSTANCE;
    }
}
