package app.browser.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body for NewsViewModel.updateLoading. Create copies flag and viewModel into a fresh
 * instance for each run.
 */
public final class ApplyFlagCoroutine extends Gc.h_2 implements Function2 {
	public final Boolean flag;
	public final NewsViewModel viewModel;

	public ApplyFlagCoroutine(Boolean flag, NewsViewModel viewModel, Ec.e_2 continuation) {
		super(2, continuation);

		this.flag = flag;
		this.viewModel = viewModel;
	}

	@Override
	public final Ec.e_2 create(Object value, Ec.e_2 continuation) {
		return (Ec.e_2)(new ApplyFlagCoroutine(this.flag, this.viewModel, continuation));
	}

	@Override
	public final Object invoke(Object scope, Object continuation) {
		return ((ApplyFlagCoroutine)this.create((ad.E_2)scope, (Ec.e_2)continuation)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		Fc.a_2 suspended = Fc.a_2.COROUTINE_SUSPENDED;
		Ja.i_2.h0(result);
		NewsViewModel viewModel = this.viewModel;
		Boolean flag = this.flag;
		// A null flag skips the k call. loadingFlag.d() is returned either way, with no
		// suspension.
		if(flag != null) {
			viewModel.loadingFlag.k(flag);
		}

		return viewModel.loadingFlag.d();
	}
}
