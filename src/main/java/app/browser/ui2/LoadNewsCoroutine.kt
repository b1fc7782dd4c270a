package app.browser.ui2

import app.ads4.AdManager
import app.feed.LoadState
import com.ixvoro.quick.browser.ui.news.NewsDetailActivity

class LoadNewsCoroutine(@JvmField val activity: NewsDetailActivity) {
    suspend operator fun invoke() {
        val activity = this.activity
        // The placement name depends on hideHomeButton: preview when true, open otherwise. The ad
        // call comes before any page loading.
        // (Its close callback, app.ads.CallbackAdapter kind 11, is out until that class is in the build.)
        AdManager.showInsertAd(activity, if (activity.hideHomeButton) "Ad_News_preview_insert" else "Ad_News_Open_Insert", false,
            activity.fromPush, null, false)
        val newsUrl = activity.newsUrl
        // With no URL there is nothing to show, so the activity finishes.
        if (newsUrl != null && newsUrl.length != 0) {
            val url = activity.binding.webView.url
            // A page already loaded is resumed instead of reloaded.
            if (url != null && url.length != 0) {
                activity.binding.webView.onResume()
            } else {
                val pendingUrl = activity.newsUrl
                if (pendingUrl != null) {
                    activity.binding.webView.loadUrl(pendingUrl)
                }
            }
        } else {
            activity.finish()
        }

        // Runs on every path, including after finish().
        activity.applyState(LoadState.SUCCESS)
    }
}
