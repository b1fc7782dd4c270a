package app.garbage

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import api.model.ApiClient
import api.model.TopNewsListRequest
import app.ads4.AdManager
import app.binding.TaskEndBinding
import app.click.ClickBinder
import app.dialog2.BaseActivity
import app.feed.NewsFeedAdapter
import app.news.NewsItem
import com.ixvoro.quick.browser.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * Base of the result pages (TaskEndActivity, GarbageEndActivity): the page of [origin] with its
 * native ad ([nativeAdKey]) and the news feed under it; leaving it, by back or the title's back,
 * shows the interstitial [insertAdKey] first.
 */
abstract class GarbageBaseActivity : BaseActivity<ViewBinding>() {
    abstract val origin: EndType
    abstract val nativeAdKey: String
    abstract val insertAdKey: String

    /** The news feed (ListSetupAction mode 1), its next page's token ("" before the first, null after the last). */
    val newsAdapter by lazy { ListSetupAction(this, 1).invoke() as NewsFeedAdapter }
    private var nextToken: String? = ""
    private var loading = false
    /** The feed's last visible row after the last scroll, and the row of its last ad (GarbageListAction). */
    var lastVisible = 0
    var adPosition = 0

    override fun createBinding(): ViewBinding = TaskEndBinding.inflate(layoutInflater)

    override fun onInitialize(savedInstanceState: Bundle?) {
        val binding = binding as TaskEndBinding
        ClickBinder.bind({ finishWithAd(this) }, binding.ivBack)
        AdManager.showNativeAd(this, binding.adContainer, nativeAdKey, R.layout.ad_unified_large, true, null)
        binding.recyclerView.adapter = newsAdapter
        loadNews()
    }

    /**
     * The feed's next page from the backend's news list (topNews/list): its news cards (type 11), then a
     * loading row (type 10) while more pages follow, which GarbageListAction asks for when it shows.
     */
    fun loadNews() {
        val token = nextToken ?: return
        if (loading) return
        loading = true
        lifecycleScope.launch {
            runCatching {
                val request = TopNewsListRequest()
                if (token.isNotEmpty()) request.token = token
                ApiClient.service.getTopNewsList(request).flowOn(Dispatchers.IO).collect { response ->
                    val page = response.data ?: return@collect
                    nextToken = page.nextCursor?.takeIf { it.isNotEmpty() }
                    val rows = newsAdapter.items.filter { (it as NewsItem).type != 10 } +
                        page.items.orEmpty().map { NewsItem(11, it) }
                    newsAdapter.submitList(if (nextToken != null) rows + NewsItem(10) else rows)
                }
            }
            loading = false
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        finishWithAd(this)
    }

    override fun onDestroy() {
        newsAdapter.destroyAds()
        super.onDestroy()
    }

    companion object {
        /** Leaves the result page with its interstitial (when one is loaded and due). */
        @JvmStatic
        fun finishWithAd(activity: GarbageBaseActivity): Any? {
            AdManager.showInsertAd(activity, activity.insertAdKey)
            activity.finish()
            return Unit
        }
    }
}
