/*
 * Coroutine body that wraps a captured category list in a NewsListResponse and posts it to a
 * NewsSearchViewModel's errorLive. create copies the captured view model and list into a fresh
 * instance for each continuation, and invoke runs that copy's invokeSuspend.
 */
package app.news;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class CategoryListUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Object categories;

    public CategoryListUpdater(NewsSearchViewModel newsSearchViewModel, List categories, Continuation continuation) {
        super(2, continuation);
        this.viewModel = newsSearchViewModel;
        this.categories = categories;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CategoryListUpdater(viewModel, (List) categories, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((CategoryListUpdater) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // postValue, unlike setValue, may be called from any thread. LiveData hands the value to
        // observers on the main thread, and if several posts land before that happens, only the
        // last one is delivered.
        viewModel.errorLive.postValue(new NewsListResponse((List) categories));
        return Unit.INSTANCE;
    }

    public final NewsSearchViewModel viewModel;
}
