package app.news;

import events.EventBus;

import app.launch.AppScope;

import shorts.SearchErrorHandler;

import ad.H_2;
import ad.I0_2;
import ad.Q_2;
import ad.m0_2;

import androidx.lifecycle.J_2;
import androidx.lifecycle.j0_2;

public final class NewsSearchViewModel extends j0_2 {
    public final J_2 errorLive;
    public String query;
    public Long categoryId;
    public Integer position;
    public I0_2 loadJob;
    public String allCategoryQuery;
    public final J_2 categoryLive;
    public final J_2 newsLive;
    public int pageCount;

    public NewsSearchViewModel() {
        this.categoryLive = new J_2();
        this.errorLive = new J_2();
        this.newsLive = new J_2();
    }

    /**
     * True only when categoryId is 99999, the same value NewsCategoryLoader assigns to
     * EventBus.savedCategoryId.
     */
    public final boolean isAllCategory() {
        return this.categoryId != null && this.categoryId == 99999L;
    }

    /**
     * Starts a load only when categoryId equals EventBus.savedCategoryId. A null categoryId does
     * nothing.
     */
    public final void loadLatestNews() {
        long savedId = EventBus.savedCategoryId;
        Long currentId = this.categoryId;
        if (currentId != null && savedId == currentId.longValue()) {
            H_2.y(AppScope.appScope, Q_2.c, null, new LoadLatestNewsCoroutine(this, null), 2);
        }
    }

    /**
     * A null string resets allCategoryQuery in the 99999 category and query otherwise. The string
     * itself is passed on to the coroutine.
     */
    public final void refreshNews(String string, boolean z) {
        if (z) {
            this.pageCount++;
        }
        if (this.isAllCategory()) {
            if (string == null) {
                this.allCategoryQuery = "";
            }
        } else if (string == null) {
            this.query = "";
        }
        H_2.y(AppScope.appScope, Q_2.c, null, new RefreshNewsCoroutine(this, string, null), 2);
    }

    /**
     * Reuses loadJob unless it is null, or isActive() and U() are both false. In that case a new
     * job replaces it.
     */
    public static m0_2 ensureJob(NewsSearchViewModel vm) {
        I0_2 job = vm.loadJob;
        if (job == null || (!job.isActive() && !job.U())) {
            job = H_2.y(AppScope.appScope, new SearchErrorHandler(vm), null, new AwaitReadyCoroutine(vm, null), 2);
            vm.loadJob = job;
        }
        return job;
    }
}
