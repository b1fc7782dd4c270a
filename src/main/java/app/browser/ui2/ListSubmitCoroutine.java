/*
 * Coroutine body that passes a captured list to the view model's itemsLiveData and finishes with
 * Unit. create makes a new instance for each continuation, holding the same view model and the
 * same ArrayList reference. Because the list is not copied, later changes to it are seen by
 * itemsLiveData.
 */
package app.browser.ui2;

import java.util.ArrayList;

import coroutines.Continuation2;
import intrinsics.CoroutineSingletons;
import scope.CoroutineScope;
import app.flow.coroutine.ArityLambda;
import app.util.CommonUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ListSubmitCoroutine extends ArityLambda implements Function2 {
    public final PagerViewModel viewModel;
    public final ArrayList items;

    public ListSubmitCoroutine(PagerViewModel pagerViewModel, ArrayList arrayList, Continuation2 continuation2) {
        super(2, continuation2);
        this.viewModel = pagerViewModel;
        this.items = arrayList;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new ListSubmitCoroutine(this.viewModel, this.items, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Starts from a fresh instance, as create requires, so each run has its own continuation.
        return ((ListSubmitCoroutine) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown before the list is handed over.
        CommonUtils.throwIfFailure(obj);
        this.viewModel.itemsLiveData.k(this.items);
        return Unit.INSTANCE;
    }
}
