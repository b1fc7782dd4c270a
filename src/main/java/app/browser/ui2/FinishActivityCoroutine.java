package app.browser.ui2;

import com.ixvoro.quick.browser.ui.news.NewsDetailActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body that finishes the activity without suspending. Each run gets a fresh instance
 * bound to the same activity.
 */
public final class FinishActivityCoroutine extends Gc.h_2 implements Function2 {
	public final NewsDetailActivity activity;

	public FinishActivityCoroutine(NewsDetailActivity activity, Ec.e_2 continuation) {
		super(2, continuation);

		this.activity = activity;
	}

	@Override
	public final Ec.e_2 create(Object value, Ec.e_2 continuation) {
		return (Ec.e_2)(new FinishActivityCoroutine(this.activity, continuation));
	}

	@Override
	public final Object invoke(Object scope, Object continuation) {
		return ((FinishActivityCoroutine)this.create((ad.E_2)scope, (Ec.e_2)continuation)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		Fc.a_2 suspended = Fc.a_2.COROUTINE_SUSPENDED;
		Ja.i_2.h0(result);
		this.activity.finish();
		return Unit.INSTANCE;
	}
}
