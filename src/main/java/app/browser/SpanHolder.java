package app.browser;

import androidx.room.util.DBUtil;

import browser.ActivityResultCallback;
import browser.ClickListener;

import com.ixvoro.quick.browser.db.BrowserDB_Impl;

import java.util.List;

import app.ads3.AdLoadTask;
import app.ads3.AdSession;
import app.ads3.BannerListener;
import app.ads3.LoadAdCoroutine2Kt;
import app.ads3.LoadFailedCoroutine;
import app.ads3.ReadyFlagCoroutine;
import app.ads3.PreloadScheduler;
import bidding.BidItem;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;


/**
 * DAO of table reportdata in BrowserDB: the analytics events waiting to be sent, one Download per
 * row. insertAdapter adds a new event; DeferredWrite writes a batch back (secondary) or deletes
 * it once sent (tertiary).
 */
public final class SpanHolder implements BannerListener {
    public BrowserDB_Impl database;
    public final ActivityResultCallback insertAdapter = new ActivityResultCallback(17);
    public final ActivityResultCallback secondary = new ActivityResultCallback(18);
    public final ClickListener tertiary = new ClickListener(18);

    public SpanHolder(BrowserDB_Impl database) {
        this.database = database;
    }

    /** Kind 16: the load listener of one item of a PreloadScheduler's round (PreloadScheduler.dispatch). */
    private PreloadScheduler scheduler;
    private List<BidItem> items;
    private BidItem item;

    public SpanHolder(PreloadScheduler scheduler, List<BidItem> items, BidItem item, int kind) {
        this.scheduler = scheduler;
        this.items = items;
        this.item = item;
    }

    /** Kind 16: the item's ad loaded; the placement keeps its session and the round goes on (AdLoadTask kind 0). */
    @Override
    public void onDetach(AdSession session, BidItem info) {
        scheduler.getStore().insertEntry(scheduler.getPlacementId(), session);
        scheduler.getStore().flush();
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new ReadyFlagCoroutine(scheduler, null, 0));
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                (scope, continuation) -> new AdLoadTask(0, scheduler, session).run(continuation));
    }

    @Override
    public void onRelease(AdSession session) {
        scheduler.getStore().insertEntry(scheduler.getPlacementId(), session);
    }

    /** Kind 16: the item's load failed; the round goes on with the next item (PreloadScheduler.processQueue). */
    @Override
    public void onFail(AdSession session, BidItem info, int code, String message) {
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new LoadFailedCoroutine(scheduler, session, code, message, null));
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                (scope, continuation) -> LoadAdCoroutine2Kt.loadAdCoroutine2(scheduler, session, info, items, item, code, message, continuation));
    }

    @Override public void onAttach(AdSession session, BidItem info) {}
    @Override public void onFinish(BidItem info) {}
    @Override public void onOpen(BidItem info) {}
    @Override public void onTick(double value, String str) {}
    @Override public void setAlias(String alias) {}
    @Override public void setCount(int count) {}
    @Override public void setCredentials(String key, String value) {}
    @Override public void setEnabled(boolean enabled) {}
    @Override public void setFlagOn(boolean flag) {}
    @Override public void setKey(String key) {}
    @Override public void setLabel(String label) {}
    @Override public void setLimit(int limit) {}
    @Override public void setPriceAndCurrency(double price, int currency) {}
    @Override public void setRatio(double ratio) {}

    /** Adds one event row; returns its id. */
    public final long insert(Download report) {
        return DBUtil.performBlocking(database, false, true, c -> insertAdapter.insertAndReturnId(c, report));
    }
}
