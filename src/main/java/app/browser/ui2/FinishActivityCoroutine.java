/*
 * Suspending body that finishes the given NewsDetailActivity, wrapped in the same create, invoke
 * and invokeSuspend pattern as the other coroutines here.
 */
package app.browser.ui2;

import com.ixvoro.quick.browser.ui.news.NewsDetailActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class FinishActivityCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
	public final NewsDetailActivity activity;

	public FinishActivityCoroutine(NewsDetailActivity activity, Continuation continuation) {
		super(2, continuation);

		this.activity = activity;
	}

	/**
	 * Each run gets its own instance bound to the same activity; the value argument is ignored.
	 */
	@Override
	public final Continuation create(Object value, Continuation continuation) {
		return (Continuation)(new FinishActivityCoroutine(this.activity, continuation));
	}

	@Override
	public final Object invoke(Object scope, Object continuation) {
		return ((FinishActivityCoroutine)this.create((kotlinx.coroutines.CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
		// A failure result is rethrown before the activity is touched, so finish runs only on a
		// successful resume; the body never suspends.
		ResultKt.throwOnFailure(result);
		this.activity.finish();
		return Unit.INSTANCE;
	}
}
