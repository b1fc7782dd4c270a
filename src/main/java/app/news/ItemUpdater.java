/*
 * Coroutine body that sets one captured News item on a NewsSearchViewModel's newsLive. create
 * copies the view model and the item into a new instance for each continuation, and invoke runs
 * that copy.
 */
package app.news;

import app.browser.News;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ItemUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final News item;

    public ItemUpdater(NewsSearchViewModel newsSearchViewModel, News news, Continuation continuation) {
        super(2, continuation);
        this.viewModel = newsSearchViewModel;
        this.item = news;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ItemUpdater(viewModel, item, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ItemUpdater) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // setValue, unlike postValue, must be called on the main thread, so this body has to run
        // on a main-thread dispatcher. Observers see the item immediately within this call.
        viewModel.newsLive.setValue(item);
        return Unit.INSTANCE;
    }

    public final NewsSearchViewModel viewModel;
}
