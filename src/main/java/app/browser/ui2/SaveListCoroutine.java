/*
 * Coroutine body that hands a list of entries to a NewsDao database action and waits for it to
 * finish; it never suspends.
 */
package app.browser.ui2;

import com.ixvoro.quick.browser.db.BrowserDB;

import app.browser.NewsDao;
import app.browser.callbacks.BrowserActionFunction;
import androidx.room.util.DBUtil;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SaveListCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
	public final List entries;

	public SaveListCoroutine(List entries, Continuation continuation) {
		super(2, continuation);
		this.entries = entries;
	}

	/**
	 * Carries only the entries reference into the new instance; the value argument is ignored.
	 */
	@Override
	public final Continuation create(Object value, Continuation continuation) {
		return new SaveListCoroutine(this.entries, continuation);
	}

	@Override
	public final Object invoke(Object scope, Object continuation) {
		return ((SaveListCoroutine)this.create(scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
		// A failure result is rethrown before the database is opened.
		ResultKt.throwOnFailure(result);
		NewsDao dao = BrowserDB.Companion.getDatabase().getNewsDao();
		List entries = this.entries;
		BrowserActionFunction action = new BrowserActionFunction(14, dao, entries);
		// Runs BrowserActionFunction kind 14 over the dao and the whole list through Room's
		// DBUtil.performBlocking with the flags false and true, blocking the calling thread until
		// it returns.
		DBUtil.performBlocking(dao.database, false, true, action);
		return Unit.INSTANCE;
	}
}
