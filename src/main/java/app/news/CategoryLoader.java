/*
 * Coroutine body that loads one News row for the NewsViewModel's current categoryId, posts it to
 * categoryLive, then either clears the title or starts a detail fetch. The query goes through
 * Room's blocking helper, so it holds the calling thread until the database returns. Results reach
 * the UI only through postValue.
 */
package app.news;

import androidx.lifecycle.ViewModelKt;
import androidx.room.util.DBUtil;

import app.browser.DatabaseQuery;
import app.browser.News;
import app.browser.NewsDao;

import com.ixvoro.quick.browser.db.BrowserDB;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class CategoryLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NewsViewModel viewModel;

    public CategoryLoader(NewsViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CategoryLoader(viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((CategoryLoader) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        NewsViewModel vm = viewModel;
        News news;
        Long catId = vm.categoryId;
        // With no categoryId, news stays null and nothing is posted to categoryLive. The title
        // branch below then posts null.
        if (catId != null) {
            long cid = catId.longValue();
            NewsDao dao = BrowserDB.Companion.getInstance().getNewsDao();
            dao.getClass();
            DatabaseQuery query = new DatabaseQuery(cid, 5);
            // DatabaseQuery carries the category id and the number 5. performBlocking runs it
            // against the DAO's database, and the result is cast to News, which may be null.
            news = (News) DBUtil.performBlocking(dao.database, true, false, query);
        } else {
            news = null;
        }
        News loaded = news;
        if (loaded != null) {
            vm.categoryLive.postValue(loaded);
        }
        // categoryId is read from the field again. When it is null, titleLive gets null. Otherwise
        // NewsDetailFetcher is launched in viewModelScope on the IO dispatcher.
        if (viewModel.categoryId == null) {
            viewModel.titleLive.postValue(null);
        } else {
            BuildersKt.launch(ViewModelKt.getViewModelScope(vm), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, c) -> new NewsDetailFetcher(vm).run(c));
        }
        return Unit.INSTANCE;
    }
}
