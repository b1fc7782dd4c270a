/*
 * Holds news list state for one screen: a category id, a query, a page count, and four LiveData
 * fields that CategoryLoader and NewsLoadErrorHandler post to. loadNewsList updates the page and
 * query, then starts NewsListFetcher on the IO dispatcher in viewModelScope, so the fetch is
 * cancelled when the view model is cleared.
 */
package app.news;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class NewsViewModel extends ViewModel {
    public final MutableLiveData categoryLive = new MutableLiveData();
    public final MutableLiveData titleLive = new MutableLiveData();
    public final MutableLiveData errorLive = new MutableLiveData();
    public final MutableLiveData listLive = new MutableLiveData();
    public Long categoryId;
    public String query;
    public int pageCount;

    /**
     * advancePage adds one to pageCount. A null searchQuery resets query to empty, and a non-null searchQuery leaves query
     * as it was.
     */
    public final void loadNewsList(String searchQuery, boolean advancePage) {
        if (advancePage) {
            this.pageCount++;
        }
        if (searchQuery == null) {
            this.query = "";
        }
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, c) -> new NewsListFetcher(this).run(c));
    }
}
