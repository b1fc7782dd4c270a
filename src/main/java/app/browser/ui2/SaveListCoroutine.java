package app.browser.ui2;

import com.ixvoro.quick.browser.db.BrowserDB;
import com.ixvoro.quick.browser.db.BrowserDB_Impl;

import app.browser.NewsDao;
import app.browser.callbacks.BrowserActionFunction;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Same flow as SaveRecordCoroutine, but with code 14 and a whole list. Only the list reference is
 * kept, so the caller's later changes show up when this runs.
 */
public final class SaveListCoroutine extends Gc.h_2 implements Function2 {
	public final List entries;

	public SaveListCoroutine(List entries, Ec.e_2 continuation) {
		super(2, continuation);
		this.entries = entries;
	}

	@Override
	public final Ec.e_2 create(Object value, Ec.e_2 continuation) {
		return new SaveListCoroutine(this.entries, continuation);
	}

	@Override
	public final Object invoke(Object scope, Object continuation) {
		return ((SaveListCoroutine)this.create((ad.E_2)scope, (Ec.e_2)continuation)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		Fc.a_2 suspended = Fc.a_2.COROUTINE_SUSPENDED;
		Ja.i_2.h0(result);
		NewsDao dao = BrowserDB.Companion.getDatabase().newsDao();
		List entries = this.entries;
		BrowserActionFunction action = new BrowserActionFunction(14, dao, entries);
		Y0.c_2.L((BrowserDB_Impl)dao.database, false, true, action);
		return Unit.INSTANCE;
	}
}
