/*
 * Holds search state (query, category id, list position, page count and one running job) and
 * exposes three LiveData fields for the news search screen. Its coroutines start in
 * AppScope.appScope instead of viewModelScope. loadLatestNews and refreshNews launch on the IO
 * dispatcher, while ensureJob keeps a single loadJob with a SearchErrorHandler in its context.
 */
package app.news;

import app.event.EventBus;

import app.launch.AppScope;

import shorts.SearchErrorHandler;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class NewsSearchViewModel extends ViewModel {
    public final MutableLiveData errorLive;
    public String query;
    public Long categoryId;
    public Integer position;
    public Job loadJob;
    public String allCategoryQuery;
    public final MutableLiveData categoryLive;
    public final MutableLiveData newsLive;
    public int pageCount;

    public NewsSearchViewModel() {
        this.categoryLive = new MutableLiveData();
        this.errorLive = new MutableLiveData();
        this.newsLive = new MutableLiveData();
    }

    public final boolean isAllCategory() {
        // True only when categoryId is non-null and equals 99999. The null check comes first
        // because the comparison unboxes the Long.
        return this.categoryId != null && this.categoryId == 99999L;
    }

    public final void loadLatestNews() {
        long savedId = EventBus.savedCategoryId;
        Long currentId = this.categoryId;
        // Runs only when the current category equals EventBus.savedCategoryId. A null categoryId
        // does nothing.
        if (currentId != null && savedId == currentId.longValue()) {
            BuildersKt.launch(AppScope.appScope, Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, c) -> new LoadLatestNewsCoroutine(this).run(c));
        }
    }

    public final void refreshNews(String string, boolean z) {
        if (z) {
            this.pageCount++;
        }
        // A null string clears allCategoryQuery in the all-category case and query otherwise. A
        // non-null string leaves both unchanged here and is passed to RefreshNewsCoroutine.
        if (this.isAllCategory()) {
            if (string == null) {
                this.allCategoryQuery = "";
            }
        } else if (string == null) {
            this.query = "";
        }
        BuildersKt.launch(AppScope.appScope, Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, c) -> new RefreshNewsCoroutine(this, string).run(c));
    }

    /**
     * Reuses loadJob unless it is null, or isActive() and isCompleted() are both false. In that case a new
     * job replaces it.
     */
    public static Job ensureJob(NewsSearchViewModel vm) {
        Job job = vm.loadJob;
        if (job == null || (!job.isActive() && !job.isCompleted())) {
            job = BuildersKt.launch(AppScope.appScope, new SearchErrorHandler(vm), CoroutineStart.DEFAULT, (scope, c) -> new LoadSelectedNewsCoroutine(vm).run(c));
            vm.loadJob = job;
        }
        return job;
    }
}
