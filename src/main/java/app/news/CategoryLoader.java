package app.news;

import ad.H_2;
import ad.Q_2;

import androidx.lifecycle.e0_2;

import app.browser.DatabaseQuery;
import app.browser.News;
import browser.NewsDao;

import com.ixvoro.quick.browser.db.BrowserDB;
import com.ixvoro.quick.browser.db.BrowserDB_Impl;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Reads the selected category's news from the database and posts it. It then either fetches
 * details or, when no category is set, sets the title to null.
 */
public final class CategoryLoader extends Gc.h_2 implements Function2 {
    public final NewsViewModel viewModel;

    public CategoryLoader(NewsViewModel viewModel, Ec.e_2 continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Ec.e_2 create(Object obj, Ec.e_2 continuation) {
        return new CategoryLoader(viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((CategoryLoader) create(obj, (Ec.e_2) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Fc.a_2 suspended = Fc.a_2.COROUTINE_SUSPENDED;
        Ja.i_2.h0(obj);
        NewsViewModel vm = viewModel;
        News news;
        Long catId = vm.categoryId;
        if (catId != null) {
            long cid = catId.longValue();
            NewsDao dao = BrowserDB.Companion.getInstance().newsDao();
            dao.getClass();
            DatabaseQuery query = new DatabaseQuery(cid, 5);
            news = (News) Y0.c_2.L((BrowserDB_Impl) dao.db, true, false, query);
        } else {
            news = null;
        }
        News loaded = news;
        // When no row is found, categoryLive keeps its previous value; null is never posted.
        if (loaded != null) {
            vm.categoryLive.l(loaded);
        }
        // categoryId is read again here, so its current value decides between setting the title to
        // null and starting the fetch.
        if (viewModel.categoryId == null) {
            viewModel.titleLive.l(null);
        } else {
            H_2.y(e0_2.i(vm), Q_2.c, null, new NewsDetailFetcher(vm, null), 2);
        }
        return Unit.INSTANCE;
    }
}
