/*
 * Turns search bar events into activity updates. Empty input restores the root URL tips, history
 * and ad. Typed input hides that content, shows URL suffix tips and schedules hideRunnable.
 * Submitting builds a URL and returns it to the activity. currentQuery is updated on every change,
 * and suggestion rows read it to highlight matches.
 */
package app.search

import app.launch.SearchEngines
import app.launch.isWebUrl
import searchbar.SearchCallback
import app.locale.LocaleManager
import android.view.View

class SearchTextWatcher(private val activity: SearchActivity2) : SearchCallback {
    override fun isInputEnabled(): Boolean {
        return true
    }

    override fun onInputChanged(query: String) {
        if (query.length == 0) {
            (this.activity.binding.tipsList.adapter as TipAdapter).submitList(SearchActivity2.rootUrls)
            SearchActivity2.refreshHistory(this.activity)
            this.activity.binding.llContent.setVisibility(View.VISIBLE)
            // The ad container is shown again only if an ad was already loaded.
            this.activity.binding.rlAd.visibility = if (this.activity.nativeAd == null) View.GONE else View.VISIBLE
        } else {
            val language = LocaleManager.getSavedLanguage()
            // Copying urlSuffixes keeps the shared list unchanged when the extra entry is
            // appended.
            val tips = ArrayList<String>(SearchActivity2.urlSuffixes)
            // When initialQuery differs from the saved language, the tags entry for that language
            // is added, or ".cn" if it has none.
            if (this.activity.initialQuery != language) {
                val localeDomain = SearchActivity2.tags[language]
                tips.add(localeDomain ?: ".cn")
            }
            this.activity.binding.llContent.setVisibility(View.GONE)
            this.activity.binding.rlAd.visibility = View.GONE
            (this.activity.binding.tipsList.adapter as TipAdapter).submitList(tips)
            // Removing the pending runnable first keeps only one hide scheduled. It fires 500 ms
            // after the last keystroke.
            this.activity.mainHandler.removeCallbacks(this.activity.hideRunnable)
            val handler = this.activity.mainHandler
            val runnable = this.activity.hideRunnable
            handler.postDelayed(runnable, 500L)
        }
        this.activity.currentQuery = query
    }

    override fun onSearch(query: String) {
        this.activity.binding.tvUrl.hideSoftInput()
        this.activity.currentQuery = query
        // Input that passes isWebUrl is used as is. Anything else becomes a search engine query
        // URL.
        val url = if (isWebUrl(query)) query else SearchEngines.buildSearchUrl(query)
        this.activity.returnResult(url, true)
    }

    override fun onCancel() {
        this.activity.closeSearch(false, true)
    }

    /**
     * Clicks on the bar itself need no handling.
     */
    override fun onClick() {
    }
}
