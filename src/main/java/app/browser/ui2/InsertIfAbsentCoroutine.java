/*
 * Coroutine body that looks up an id in the ActionHolder. Only when that lookup returns null does
 * it run a database action built from a new Range2 whose end is the id. It never suspends.
 */
package app.browser.ui2;

import com.ixvoro.quick.browser.db.BrowserDB;

import app.browser.ActionHolder;
import app.browser.Range2;
import app.browser.callbacks.BrowserActionFunction;
import androidx.room.util.DBUtil;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class InsertIfAbsentCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
	public final long id;

	public InsertIfAbsentCoroutine(long id, Continuation continuation) {
		super(2, continuation);
		this.id = id;
	}

	@Override
	public final Continuation create(Object value, Continuation continuation) {
		return (Continuation)(new InsertIfAbsentCoroutine(this.id, continuation));
	}

	@Override
	public final Object invoke(Object scope, Object continuation) {
		return ((InsertIfAbsentCoroutine)this.create(scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
		ResultKt.throwOnFailure(result);
		BrowserDB.Companion holder = BrowserDB.Companion;
		ActionHolder actions = holder.getDatabase().getActionHolder();
		long id = this.id;
		// A non-null lookup ends the body with nothing more done.
		if(actions.loadById(id) == null) {
			Range2 range = new Range2();
			range.end = id;
			ActionHolder insertActions = holder.getDatabase().getActionHolder();
			BrowserActionFunction action = new BrowserActionFunction(16, insertActions, range);
			// Runs BrowserActionFunction kind 16 through Room's DBUtil.performBlocking with the
			// flags false and true, blocking the calling thread until it returns.
			DBUtil.performBlocking(insertActions.database, false, true, action);
		}

		return Unit.INSTANCE;
	}
}
