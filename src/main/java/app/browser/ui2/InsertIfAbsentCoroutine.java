package app.browser.ui2;

import com.ixvoro.quick.browser.db.BrowserDB;
import com.ixvoro.quick.browser.db.BrowserDB_Impl;

import app.browser.ActionHolder;
import app.browser.Range2;
import app.browser.callbacks.BrowserActionFunction;
import app.db.DatabaseHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Adds a Range2 record for id only when loadById finds none. An existing record is left as it is.
 */
public final class InsertIfAbsentCoroutine extends Gc.h_2 implements Function2 {
	public final long id;

	public InsertIfAbsentCoroutine(long id, Ec.e_2 continuation) {
		super(2, continuation);
		this.id = id;
	}

	@Override
	public final Ec.e_2 create(Object value, Ec.e_2 continuation) {
		return (Ec.e_2)(new InsertIfAbsentCoroutine(this.id, continuation));
	}

	@Override
	public final Object invoke(Object scope, Object continuation) {
		return ((InsertIfAbsentCoroutine)this.create((ad.E_2)scope, (Ec.e_2)continuation)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		Fc.a_2 suspended = Fc.a_2.COROUTINE_SUSPENDED;
		Ja.i_2.h0(result);
		DatabaseHolder holder = BrowserDB.Companion;
		ActionHolder actions = holder.getDatabase().actionHolder();
		long id = this.id;
		// The lookup and the insert use separately fetched action holders. Only end is set on the
		// new Range2, and it carries the id.
		if(actions.loadById(id) == null) {
			Range2 range = new Range2();
			range.end = id;
			ActionHolder insertActions = holder.getDatabase().actionHolder();
			BrowserActionFunction action = new BrowserActionFunction(16, insertActions, range);
			Y0.c_2.L((BrowserDB_Impl)insertActions.database, false, true, action);
		}

		return Unit.INSTANCE;
	}
}
