/*
 * Coroutine body that hands a News to the PagerViewModel's loadingLiveData and then false to its
 * visibleFlow, in that order, without suspending.
 */
package app.browser.ui2;

import app.browser.News;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ResetStateCoroutine extends Gc.h_2 implements Function2 {
	public final PagerViewModel viewModel;
	public final News news;

	public ResetStateCoroutine(PagerViewModel viewModel, News news, Ec.e_2 continuation) {
		super(2, continuation);

		this.viewModel = viewModel;
		this.news = news;
	}

	/**
	 * Each run gets a new instance sharing the same view model and news; the value argument is
	 * ignored.
	 */
	@Override
	public final Ec.e_2 create(Object value, Ec.e_2 continuation) {
		return (Ec.e_2)(new ResetStateCoroutine(this.viewModel, this.news, continuation));
	}

	@Override
	public final Object invoke(Object scope, Object continuation) {
		return ((ResetStateCoroutine)this.create((ad.E_2)scope, (Ec.e_2)continuation)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		Fc.a_2 suspended = Fc.a_2.COROUTINE_SUSPENDED;
		Ja.i_2.h0(result);
		PagerViewModel viewModel = this.viewModel;
		viewModel.loadingLiveData.k(this.news);
		viewModel.visibleFlow.k(Boolean.valueOf(false));
		return Unit.INSTANCE;
	}
}
