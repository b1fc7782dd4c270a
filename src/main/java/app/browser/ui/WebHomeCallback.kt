package app.browser.ui

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import app.analytics.AnalyticsReporter
import app.binding.BrowserBinding
import app.browser.CardItem
import app.dialog2.MessageDialog
import app.dialog.DetectDialog
import J4.DownloadRegistry
import app.download.task.DownloadNotifier
import app.launch.AppScope
import app.launch.requestStoragePermission
import app.start.LazyValueFactory
import com.ixvoro.quick.browser.R
import app.weather.WeatherUtils
import com.ixvoro.quick.browser.ui.main.MainActivity
import weather.CurrentWeather
import kotlinx.coroutines.launch

/**
 * Callbacks of the browser home page; [kind] selects which one runs.
 */
class WebHomeCallback(
    @JvmField val owner: BrowserFragment,
    @JvmField val kind: Int,
) : (Any?) -> Unit {
    /**
     * Kind 0 sets navigation data, 1 applies a news page, 2 shows weather, 3 runs video detection,
     * and any other kind handles the download button click.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val data = p1 as List<CardItem>
                val binding = owner.binding as BrowserBinding
                binding.webHomeView.setNaviData(data)
            }
            // Kind 1 (the news page of another version of the home page): nothing in the first commit
            // creates it, and NewsAnchorAdapter, InsertBlock and that page's newsBinding are in no file;
            // BrowserFragment.showNews fills the built home page's feed:
            /*
            1 -> {
                val data = p1 as NewsListResponse
                val binding = owner.binding as BrowserBinding
                val insertBlock = owner.viewModel.insertBlock.value as InsertBlock?

                val webHomeView = binding.webHomeView
                val swipeRefreshLayout = webHomeView.newsBinding.swipeRefresh
                // The refresh spinner is stopped first, before any of the early returns below.
                swipeRefreshLayout.isRefreshing = false

                val nextPage = webHomeView.nextPage
                // Neither the view nor the response has a next page, so this is a last or only
                // page.
                if (nextPage.isNullOrEmpty()) {
                    val dataNextPage = data.nextPage
                    if (dataNextPage.isNullOrEmpty()) {
                        if (data.items.isEmpty()) {
                            val currentAdapter = webHomeView.newsBinding.recyclerView.adapter as? NewsAnchorAdapter
                            val currentList = currentAdapter?.items as Collection<*>?
                            if (currentList.isNullOrEmpty()) {
                                // The empty state is shown only when nothing is listed yet. The
                                // adapter is then given just the placeholder entry, and that list
                                // replaces its contents.
                                webHomeView.showState(LoadState.EMPTY)
                            }
                            val newsAdapter = webHomeView.newsBinding.recyclerView.adapter as? NewsAnchorAdapter
                            newsAdapter?.submitList(listOf(AdPlaceholderEntry(2)))
                            return
                        }
                        val currentAdapter = webHomeView.newsBinding.recyclerView.adapter as? NewsAnchorAdapter
                        val currentList = currentAdapter?.items as Collection<*>?
                        if (!currentList.isNullOrEmpty()) {
                            val newsAdapter = webHomeView.newsBinding.recyclerView.adapter as? NewsAnchorAdapter
                            newsAdapter?.addItems(data.items)
                            return
                        }
                        val data1 = webHomeView.buildItems(data.items)
                        // A freshly built list always starts with the placeholder entry.
                        val newData = mutableListOf<Any>(AdPlaceholderEntry(2))
                        newData.addAll(data1)
                        val newsAdapter = webHomeView.newsBinding.recyclerView.adapter as? NewsAnchorAdapter
                        newsAdapter?.submitList(newData)
                        return
                    }
                }

                val nextUrls = webHomeView.nextPage
                // The view already held a next page, so this response continues paging. Its next
                // page, possibly empty, replaces the stored one.
                if (!nextUrls.isNullOrEmpty()) {
                    // a further page was requested before
                    webHomeView.nextPage = data.nextPage
                    if (data.items.isEmpty()) {
                        val currentAdapter = webHomeView.newsBinding.recyclerView.adapter as? NewsAnchorAdapter
                        val currentList = currentAdapter?.items as Collection<*>?
                        if (!currentList.isNullOrEmpty()) {
                            val nextUrls2 = webHomeView.nextPage
                            // An empty page after listed items immediately asks for the next page
                            // if one is known, so paging does not stall on empty pages.
                            if (!nextUrls2.isNullOrEmpty()) {
                                val function = webHomeView.loadMoreListener
                                function?.invoke(webHomeView.nextPage, true)
                            }
                        } else {
                            val currentAdapter2 = webHomeView.newsBinding.recyclerView.adapter as? NewsAnchorAdapter
                            currentAdapter2?.submitList(listOf(AdPlaceholderEntry(2)))
                            webHomeView.showState(LoadState.EMPTY)
                        }
                    } else {
                        data.items.size
                        val currentAdapter = webHomeView.newsBinding.recyclerView.adapter as? NewsAnchorAdapter
                        val currentList = currentAdapter?.items as Collection<*>?
                        if (!currentList.isNullOrEmpty()) {
                            val currentAdapter2 = webHomeView.newsBinding.recyclerView.adapter as? NewsAnchorAdapter
                            currentAdapter2?.addItems(data.items)
                        } else {
                            val data2 = webHomeView.buildItems(data.items)
                            val newData = mutableListOf<Any>(AdPlaceholderEntry(2))
                            newData.addAll(data2)
                            val currentAdapter1 = webHomeView.newsBinding.recyclerView.adapter as? NewsAnchorAdapter
                            currentAdapter1?.submitList(newData)
                        }
                    }
                } else {
                    // first page that brings a next page
                    webHomeView.nextPage = data.nextPage
                    if (data.items.isEmpty()) {
                        val currentAdapter = webHomeView.newsBinding.recyclerView.adapter as? NewsAnchorAdapter
                        currentAdapter?.submitList(listOf(AdPlaceholderEntry(2)))
                        webHomeView.showState(LoadState.EMPTY)
                    } else {
                        webHomeView.showState(LoadState.LIST)
                        val size = data.items.size
                        val data1 = webHomeView.buildItems(data.items).toMutableList()
                        val newData = mutableListOf<Any>(AdPlaceholderEntry(2))
                        newData.addAll(data1)
                        // Index 3 places the insert block after the placeholder and the first two
                        // news entries. For example, the placeholder plus 5 entries gives 6
                        // entries, and the block becomes the 4th. With fewer than 4 entries, no
                        // block is inserted.
                        if (newData.size >= 4) {
                            val blockItems = insertBlock?.items as Collection<*>?
                            if (insertBlock != null && !blockItems.isNullOrEmpty()) {
                                newData.add(3, InsertBlockEntry(insertBlock))
                            }
                        }
                        val currentAdapter = webHomeView.newsBinding.recyclerView.adapter as? NewsAnchorAdapter
                        currentAdapter?.submitList(newData)
                        // The list has more than the placeholder plus one entry per item, for
                        // example 5 items plus a block gives 7 > 6, so the delayed refresh is
                        // launched.
                        if (newData.size > 1 + size) {
                            CoroutineLauncher.launch(CoroutineLauncher.dispatcher(), null, null, DelayedRefreshCoroutine(webHomeView, null), 3)
                        }
                        // A short first page of 3 items or fewer requests the next page at once.
                        if (size <= 3) {
                            val function = webHomeView.loadMoreListener
                            function?.invoke(webHomeView.nextPage, true)
                        }
                    }
                }
                return
            }
            */

            2 -> {
                val entity = p1 as CurrentWeather?
                if (entity == null) return
                val binding = owner.binding as BrowserBinding
                val webHomeView = binding.webHomeView
                val weatherView = webHomeView.weatherBinding
                weatherView.weatherView.visibility = View.VISIBLE
                weatherView.tvLocation.text = entity.cityName
                weatherView.tvUnit.text = WeatherUtils.getUnitSymbol()
                weatherView.ivWeatherIcon.setImageResource(entity.getWeatherIconRes())

                return
            }

            3 -> {
                // The cast only checks the argument type; its value is not read.
                p1 as Boolean

                val compatActivity = owner.activity as? MainActivity ?: return
                val filteredList = DownloadRegistry.filterVideos(owner.lastTitle)

                // Exactly one matching video is handled by the coroutine. Zero or several matches
                // open the list dialog.
                val isSingleVideoSite = filteredList.size == 1

                AnalyticsReporter.logEventWithArg(
                    "Kib_Browser_download_detector",
                    if (isSingleVideoSite) "single" else "multi"
                )
                if (isSingleVideoSite) {
                    AppScope.appScope.launch(block = DetectDialogCoroutine(filteredList, compatActivity, owner, null))
                } else {
                    val dialog = DetectDialog()
                    // The dialog's item list is cleared first, so only this detection's results
                    // are shown.
                    dialog.pendingVideos.clear()
                    dialog.pendingVideos.addAll(filteredList.filterNotNull())
                    dialog.show(compatActivity.supportFragmentManager, "")
                }
                return
            }

            else -> {
                p1 as View
                // The flag is set before the activity checks, so it is recorded even when the
                // click ends early.
                DownloadNotifier.downloadClicked = true
                val activity = owner.activity ?: return
                if (activity.isFinishing || activity.isDestroyed) return
                AnalyticsReporter.logEvent("Kib_Video_download_click")
                val currentTitle = owner.pageTitle
                if (currentTitle.isNotEmpty()) {
                    // The notice's listener, app.callbacks.DownloadScopeHolder, is app.start.LazyValueFactory
                    // (its kinds 8 and 9 do nothing).
                    val activity = owner.activity
                    if (activity != null) {
                        val dialog = MessageDialog()
                        val spannable = SpannableString(activity.getString(R.string.page_detect_message_template, owner.pageTitle))
                        val titleIndex = spannable.indexOf(owner.pageTitle)
                        // indexOf returns -1 when the formatted message does not contain the title
                        // verbatim. In that case no bold span is applied.
                        if (titleIndex != -1) {
                            spannable.setSpan(StyleSpan(Typeface.BOLD), titleIndex, owner.pageTitle.length + titleIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                        dialog.title = activity.getString(R.string.detect)
                        dialog.message = spannable
                        dialog.confirmText = activity.getString(R.string.confirm)
                        dialog.listener = LazyValueFactory(8)
                        val fragmentManager = activity.supportFragmentManager
                        dialog.show(fragmentManager, "")
                    }
                } else if (owner.selectedTab == 0) {
                    // The no-video popup: another version's ConfirmDialogFragment (it stays out: README), with a
                    // DownloadScopeHolder2 that the first commit doesn't hold:
                    /*
                    AnalyticsReporter.logEvent("XB_novideo_popup_show")
                    val dialog = ConfirmDialogFragment()
                    dialog.onConfirm = DownloadScopeHolder2(owner, 0)

                    val fragmentManager = owner.parentFragmentManager
                    dialog.showIn(fragmentManager)
                    */
                } else {
                    // The first-time hint over the button has no view in the built fragment_browser (it goes
                    // with the tips overlay, whose classes are in no file of the first commit):
                    // (owner.binding as BrowserBinding).downloadHint.visibility = View.GONE
                    val activity = owner.activity as? MainActivity
                    if (activity != null) {
                        // Kind 3 of this class is passed as the callback, so video detection runs
                        // from the permission result.
                        requestStoragePermission(activity, WebHomeCallback(owner, 3), LazyValueFactory(9))
                    }
                }
                return
            }
        }
    }
}
