/*
 * Suspending body that NewsViewModel.updateLoading runs on the main dispatcher; it may write a
 * flag into the view model's loadingFlag, and it returns that flag's current value.
 */
package app.browser.ui2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ApplyFlagCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
	public final Boolean flag;
	public final NewsViewModel viewModel;

	public ApplyFlagCoroutine(Boolean flag, NewsViewModel viewModel, Continuation continuation) {
		super(2, continuation);

		this.flag = flag;
		this.viewModel = viewModel;
	}

	/**
	 * Builds a fresh instance with the same flag and view model for each run; the value argument
	 * is ignored.
	 */
	@Override
	public final Continuation create(Object value, Continuation continuation) {
		return (Continuation)(new ApplyFlagCoroutine(this.flag, this.viewModel, continuation));
	}

	/**
	 * Creates a new instance for the given continuation and runs its body at once, with Unit as
	 * the starting result.
	 */
	@Override
	public final Object invoke(Object scope, Object continuation) {
		return ((ApplyFlagCoroutine)this.create((kotlinx.coroutines.CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
		// Rethrows the exception if the coroutine was resumed with a failure.
		ResultKt.throwOnFailure(result);
		NewsViewModel viewModel = this.viewModel;
		Boolean flag = this.flag;
		// A null flag skips the setValue call. loadingFlag.getValue() is returned either way, with no
		// suspension.
		if(flag != null) {
			viewModel.loadingFlag.setValue(flag);
		}

		return viewModel.loadingFlag.getValue();
	}
}
