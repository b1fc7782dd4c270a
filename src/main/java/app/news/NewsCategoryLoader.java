/*
 * Builds the category list for a NewsSearchViewModel and posts it to categoryLive. Seven built-in
 * categories with localized titles are replaced by the list saved under SELECT_NEWS_CATEGORY when
 * one exists and UPDATE_CATEGORY is not set. A saves entry and an all entry are then prepended,
 * and the result is filtered against ids from a blocking BookmarkHost database call. String
 * lookups go through the activity, so it has to stay usable while the coroutine runs.
 */
package app.news;

import app.browser.BookmarkHost;
import app.browser.ItemId;

import app.event.EventBus;

import app.launch.KeyValueStore;

import app.shorts.DatabaseAction;

import app.browser.ui2.AbstractNewsActivity;

import android.content.Context;

import com.ixvoro.quick.browser.R;
import com.ixvoro.quick.browser.db.BrowserDB;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class NewsCategoryLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public NewsCategoryLoader(AbstractNewsActivity activity, NewsSearchViewModel vm, Continuation continuation) {
        super(2, continuation);
        this.context = activity;
        this.viewModel = vm;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new NewsCategoryLoader(context, viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((NewsCategoryLoader) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Context act = context;
        ArrayList localCat = CollectionsKt.arrayListOf(new ItemId[]{
                new ItemId(1L, 101L, act.getString(R.string.news_category_international), 11990, false),
                new ItemId(3L, 301L, act.getString(R.string.news_category_politics), 1900, false),
                new ItemId(5L, 501L, act.getString(R.string.news_category_entertainment), 501, false),
                new ItemId(24L, 2401L, act.getString(R.string.news_category_vietnam), 599, false),
                new ItemId(20L, 2001L, act.getString(R.string.news_category_society), 1199, false),
                new ItemId(18L, 1802L, act.getString(R.string.news_category_technology), 1488, false),
                new ItemId(4L, 401L, act.getString(R.string.news_category_sport), 899, false)
        });
        // When UPDATE_CATEGORY is true, the defaults overwrite the saved list and the flag is
        // cleared, so the reset happens once for each time the flag is set.
        if (KeyValueStore.getBoolean("UPDATE_CATEGORY", false)) {
            KeyValueStore.putJson(localCat, "SELECT_NEWS_CATEGORY");
            KeyValueStore.putValue(Boolean.FALSE, "UPDATE_CATEGORY");
        } else {
            if (KeyValueStore.hasKey("SELECT_NEWS_CATEGORY")) {
                // A null result keeps the defaults. A non-null one is copied into a new ArrayList,
                // so the inserts below work on a list this method owns.
                ArrayList stored = (ArrayList) KeyValueStore.getObjectByType("SELECT_NEWS_CATEGORY", new NewsInfoListTypeToken());
                if (stored != null) {
                    localCat = new ArrayList(stored);
                }
            } else {
                // On the first run the defaults are saved, so later runs read them back from the
                // store.
                KeyValueStore.putJson(localCat, "SELECT_NEWS_CATEGORY");
            }
        }
        // Both extra entries are added only after the list has been read or written, so they are
        // never stored under SELECT_NEWS_CATEGORY.
        ItemId allCategory = new ItemId(0L, 0L, act.getString(R.string.all), 9999, false);
        ItemId savesCategory = new ItemId(0L, 99999L, act.getString(R.string.collections_and_saves), 11111, false);
        // Order matters: savesCategory goes in at 0, then allCategory at 1, giving [savesCategory, allCategory, rest...].
        localCat.add(0, savesCategory);
        localCat.add(1, allCategory);
        EventBus.savedCategoryId = 99999L;
        BookmarkHost dao = BrowserDB.Companion.getInstance().getBookmarkHost();
        DatabaseAction action = new DatabaseAction(12);
        // A null or empty result keeps every category in the filter below.
        List ids = (List) androidx.room.util.DBUtil.performBlocking(dao.database, true, false, action);
        ArrayList finalCat = new ArrayList();
        Iterator iter = localCat.iterator();
        while (iter.hasNext()) {
            Object element = iter.next();
            ItemId item = (ItemId) element;
            Collection collection = ids;
            // With stored categories, only those matching a stored id (or the saved category) are kept
            boolean keep = true;
            // Example: if ids holds items with ids 1 and 4, an item with id 3 is dropped, while
            // items 1 and 4 stay. The item whose id equals savedCategoryId stays too.
            if (collection != null && !collection.isEmpty()) {
                keep = false;
                Iterator iterator = collection.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    ItemId saved = (ItemId) iterator.next();
                    if (saved.id != item.id && EventBus.savedCategoryId != item.id) {
                        continue;
                    }
                    keep = true;
                    break;
                }
            }
            if (keep) {
                finalCat.add(item);
            }
        }
        // A copy is posted, so observers never hold the same list object as finalCat. postValue
        // lets this run off the main thread.
        viewModel.categoryLive.postValue(new ArrayList(finalCat));
        return Unit.INSTANCE;
    }

    public final AbstractNewsActivity context;

    public final NewsSearchViewModel viewModel;
}
