package app.browser.ui2;

import com.ixvoro.quick.browser.db.BrowserDB;
import com.ixvoro.quick.browser.db.BrowserDB_Impl;

import app.browser.News;
import app.browser.NewsDao;
import app.browser.callbacks.BrowserActionFunction;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Stores one News through BrowserActionFunction code 15. SaveListCoroutine uses code 14 for a
 * list. Completes without suspending.
 */
public final class SaveRecordCoroutine extends Gc.h_2 implements Function2 {
	public final News news;

	public SaveRecordCoroutine(News news, Ec.e_2 continuation) {
		super(2, continuation);
		this.news = news;
	}

	@Override
	public final Ec.e_2 create(Object value, Ec.e_2 continuation) {
		return (Ec.e_2)(new SaveRecordCoroutine(this.news, continuation));
	}

	@Override
	public final Object invoke(Object scope, Object continuation) {
		return ((SaveRecordCoroutine)this.create((ad.E_2)scope, (Ec.e_2)continuation)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		Fc.a_2 suspended = Fc.a_2.COROUTINE_SUSPENDED;
		Ja.i_2.h0(result);
		NewsDao dao = BrowserDB.Companion.getDatabase().newsDao();
		News news = this.news;
		BrowserActionFunction action = new BrowserActionFunction(15, dao, news);
		// dao.database must be a BrowserDB_Impl, or the cast throws.
		Y0.c_2.L((BrowserDB_Impl)dao.database, false, true, action);
		return Unit.INSTANCE;
	}
}
