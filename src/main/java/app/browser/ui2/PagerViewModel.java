package app.browser.ui2;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import app.browser.News;
import app.dialog2.EventLiveData;

/**
 * The visibility flag starts as FALSE. itemsLiveData receives the lists submitted by
 * ListSubmitCoroutine.
 */
public final class PagerViewModel extends ViewModel {
    public int position;
    public final MutableLiveData<News> liveData = new MutableLiveData<>();
    public final MutableLiveData<List<Object>> itemsLiveData = new MutableLiveData<>();
    public final EventLiveData<Boolean> visibleFlow = new EventLiveData<>(Boolean.FALSE);
    /** The entries of earlier years listed so far; every second one is followed by an ad row. */
    public int itemCounter;

    public final void setLoading(boolean loading) {
        visibleFlow.setValue(loading);
    }

    /** The event of the page (ItemLoadCoroutine). */
    public static void showDetail(PagerViewModel viewModel, News news) {
        viewModel.liveData.setValue(news);
    }

    /** A page of earlier years' events goes after the ones listed (ListLoadCoroutine). */
    public static void appendItems(PagerViewModel viewModel, List<? extends Object> items) {
        List<Object> list = new ArrayList<>();
        List<Object> shown = viewModel.itemsLiveData.getValue();
        if (shown != null) list.addAll(shown);
        list.addAll(items);
        viewModel.itemsLiveData.setValue(list);
    }
}
