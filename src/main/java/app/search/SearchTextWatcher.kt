package app.search

import app.launch.SearchEngines
import app.launch.isWebUrl
import app.locale.LocaleManager
import app.search.actions.SearchActionListener
import android.view.View
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SearchTextWatcher(private val activity: SearchActivityImpl) : SearchActionListener {
    override fun isTipsEnabled(): Boolean {
        return true
    }

    override fun onQueryChanged(query: String) {
        // An empty query resets to the URL prefixes, reloads ads and brings back history; the ad
        // row shows only if an ad is loaded.
        if (query.length == 0) {
            (this.activity.binding.tipsList.adapter as TipAdapter).submitList(SearchActivityImpl.urlPrefixes)
            this.activity.clearSearchState()
            val viewModel = this.activity.viewModel
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                viewModel.loadAds()
            }
            this.activity.binding.historyContainer.setVisibility(View.VISIBLE)
            this.activity.binding.rlAd.visibility = if (this.activity.nativeAd == null) View.GONE else View.VISIBLE
        } else {
            val language = LocaleManager.getSavedLanguage()
            val arrayList = ArrayList<String>(SearchActivityImpl.urlSuffixes)
            // When initialQuery differs from the saved language, a locale domain is appended,
            // falling back to ".cn" when the language has no entry.
            if (this.activity.initialQuery != language) {
                val str = SearchActivityImpl.localeDomains[language]
                arrayList.add(str ?: ".cn")
            }
            this.activity.binding.historyContainer.setVisibility(View.GONE)
            this.activity.binding.rlAd.visibility = View.GONE
            (this.activity.binding.tipsList.adapter as TipAdapter).submitList(arrayList)
            // Removing before posting keeps one pending hideRunnable, so it runs 500 ms after the
            // last change.
            this.activity.mainHandler.removeCallbacks(this.activity.hideRunnable)
            val handler = this.activity.mainHandler
            val runnable = this.activity.hideRunnable
            handler.postDelayed(runnable, 500L)
        }
        this.activity.currentQuery = query
    }

    override fun onSubmit(query: String) {
        this.activity.binding.searchBar.dismissKeyboard()
        this.activity.currentQuery = query
        // Input that is already a web URL is opened unchanged; anything else becomes a search
        // engine URL.
        val url = if (query.isWebUrl()) query else SearchEngines.buildSearchUrl(query)
        this.activity.returnResult(url, true)
    }

    override fun onCancel() {
        this.activity.closeSearch(false, true)
    }

    override fun onDismiss() {
    }
}
