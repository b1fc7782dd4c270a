package app.news;

import app.browser.News;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Pushes one News item into newsLive of the search view model. create makes a fresh instance
 * holding the same view model and item.
 */
public final class ItemUpdater extends Gc.h_2 implements Function2 {
    public final News item;

    public ItemUpdater(NewsSearchViewModel newsSearchViewModel, News news2, Ec.e_2 continuation) {
        super(2, continuation);
        this.viewModel = newsSearchViewModel;
        this.item = news2;
    }

    @Override
    public final Ec.e_2 create(Object obj, Ec.e_2 continuation) {
        return new ItemUpdater(viewModel, item, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ItemUpdater) create(obj, (Ec.e_2) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Fc.a_2 suspended = Fc.a_2.COROUTINE_SUSPENDED;
        Ja.i_2.h0(obj);
        viewModel.newsLive.k(item);
        return Unit.INSTANCE;
    }

    public final NewsSearchViewModel viewModel;
}
