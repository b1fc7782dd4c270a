/*
 * Coroutine body that hands a single News to a NewsDao database action and waits for it to finish;
 * it never suspends.
 */
package app.browser.ui2;

import com.ixvoro.quick.browser.db.BrowserDB;

import app.browser.News;
import app.browser.NewsDao;
import app.browser.callbacks.BrowserActionFunction;
import androidx.room.util.DBUtil;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SaveRecordCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
	public final News news;

	public SaveRecordCoroutine(News news, Continuation continuation) {
		super(2, continuation);
		this.news = news;
	}

	/**
	 * Carries only the news reference into the new instance; the value argument is ignored.
	 */
	@Override
	public final Continuation create(Object value, Continuation continuation) {
		return (Continuation)(new SaveRecordCoroutine(this.news, continuation));
	}

	@Override
	public final Object invoke(Object scope, Object continuation) {
		return ((SaveRecordCoroutine)this.create(scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
		// A failure result is rethrown before the database is opened.
		ResultKt.throwOnFailure(result);
		NewsDao dao = BrowserDB.Companion.getDatabase().getNewsDao();
		News news = this.news;
		BrowserActionFunction action = new BrowserActionFunction(15, dao, news);
		// Runs BrowserActionFunction kind 15 over the dao and the one record through Room's
		// DBUtil.performBlocking with the flags false and true, blocking the calling thread until
		// it returns.
		DBUtil.performBlocking(dao.database, false, true, action);
		return Unit.INSTANCE;
	}
}
