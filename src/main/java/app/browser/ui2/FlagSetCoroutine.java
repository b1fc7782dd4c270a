/*
 * Coroutine body that can write a Boolean into the view model's visibleFlow and then returns the
 * flow's current value. create builds a fresh instance for each continuation, carrying over the
 * same value and view model. invoke then runs that instance's invokeSuspend with Unit.
 */
package app.browser.ui2;

import coroutines.Continuation2;
import intrinsics.CoroutineSingletons;
import scope.CoroutineScope;
import app.flow.coroutine.ArityLambda;
import app.util.CommonUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FlagSetCoroutine extends ArityLambda implements Function2 {
    public final Boolean value;
    public final PagerViewModel viewModel;

    public FlagSetCoroutine(Boolean bool, PagerViewModel pagerViewModel, Continuation2 continuation2) {
        super(2, continuation2);
        this.value = bool;
        this.viewModel = pagerViewModel;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new FlagSetCoroutine(this.value, this.viewModel, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a new instance bound to the given continuation, so running this lambda never
        // reuses this instance's continuation.
        return ((FlagSetCoroutine) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result passed in on resume is rethrown here, before the flag is touched.
        CommonUtils.throwIfFailure(obj);
        PagerViewModel pagerViewModel = this.viewModel;
        Boolean bool = this.value;
        // A null value only reads the current flag
        if (bool != null) {
            pagerViewModel.visibleFlow.setValue(bool);
        }
        // The value is read after any write, so a non-null value is written first.
        return pagerViewModel.visibleFlow.getValue();
    }
}
