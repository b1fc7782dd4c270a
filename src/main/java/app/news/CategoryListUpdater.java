package app.news;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import model.NewsListResult;

/**
 * Wraps the given list in a NewsListResult and posts it to errorLive of the search view model.
 */
public final class CategoryListUpdater extends Gc.h_2 implements Function2 {
    public final Object categories;

    public CategoryListUpdater(NewsSearchViewModel newsSearchViewModel, List list2, Ec.e_2 continuation) {
        super(2, continuation);
        this.viewModel = newsSearchViewModel;
        this.categories = list2;
    }

    @Override
    public final Ec.e_2 create(Object obj, Ec.e_2 continuation) {
        // The new instance keeps the same list reference, so changes to that list are visible to
        // both.
        return new CategoryListUpdater(viewModel, (List) categories, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((CategoryListUpdater) create(obj, (Ec.e_2) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Fc.a_2 suspended = Fc.a_2.COROUTINE_SUSPENDED;
        Ja.i_2.h0(obj);
        viewModel.errorLive.l(new NewsListResult((List) categories));
        return Unit.INSTANCE;
    }

    public final NewsSearchViewModel viewModel;
}
