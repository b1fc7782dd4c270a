/*
 * Loads the shorts feed page by page and exposes it as itemsLive, a list of ShortVideoItem entries
 * that a media header may precede. loadMore runs loadPage in the app scope. loadPage picks the
 * media-homepage or the plain list request by whether cursor is set; on the first page it can use
 * a feed cached in PendingShortsFeed instead of the network. nextPageToken drives paging: null
 * means no page has loaded yet, and the empty string stops further loads. The init block keeps
 * hasCollect on the held News entries in step with like changes.
 */
package app.shorts

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.model.ApiClient
import api.model.ApiResponse
import api.model.FeedPageData
import api.model.MediaHomepageRequest
import api.model.TokenRequest
import app.browser.News
import app.dialog2.EventLiveData
import app.launch.AppScope
import app.launch.CoroutineErrorHandler
import app.launch.ObservableBinding
import app.launch.SetValueBlock
import app.launch.launchInScope
import androidx.lifecycle.Observer
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.withContext

class ShortsViewModel: ViewModel() {


    var cursor: Long? = null
    var page: Int? = null
    var nextPageToken: String? = null
    var itemIndex = 0
    var restoredPosition: Int? = null
    var hasRestored = false
    var autoLoad = true

    val items = ArrayList<News>()
    val itemsLive = MutableLiveData<List<Any>>(emptyList())
    val loadingState = EventLiveData<Boolean>(false)
    val refreshing = EventLiveData<Boolean>()
    val pagingState = EventLiveData<Unit>()
    val showEmpty = MutableLiveData<Boolean>()

    fun loadMore() {
        launchInScope(AppScope.appScope, ShortsLoadErrorHandler(this)) {
            loadPage()
        }
    }

    private suspend fun loadPage() {
        // An empty token is treated as the end of the feed.
        if (nextPageToken == "") return

        // loadingState is set on the main thread; a false result ends this call without loading.
        if (!withContext(Dispatchers.Main, SetValueBlock(loadingState, true))) {
            return //防抖
        }

        val isFirstPage = nextPageToken == null
        if (isFirstPage) refreshing.postValue(true)

        try {

            val currentPage = nextPageToken ?: ""
            val wantedApi = cursor?.let {
                MediaHomepageRequest(currentPage, it)
            } ?: TokenRequest(currentPage)

            // The cached feed is built every time but kept only when pendingItems is set.
            val cachedResponse = buildResponse(
                FeedPageData(PendingShortsFeed.pendingToken, PendingShortsFeed.pendingItems)
            ).takeIf { PendingShortsFeed.pendingItems != null }

            val response = if (isFirstPage && cachedResponse != null) {
                val data = cachedResponse.data
                val list = data?.items.orEmpty()
                // page takes priority over the pending position. For example, a position of 3 is
                // restored only when the cached list has at least 4 items.
                val desiredPos = page ?: PendingShortsFeed.pendingPosition
                if (desiredPos != null && desiredPos < list.size) {
                    restoredPosition = desiredPos
                }
                // The pending feed is cleared so that it serves only one first page.
                PendingShortsFeed.pendingPosition = null
                PendingShortsFeed.pendingToken = null
                PendingShortsFeed.pendingItems = null
                cachedResponse

            } else {
                val api = ApiClient.service()

                when (wantedApi) {
                    is MediaHomepageRequest -> api.getShortVideoMediaHomepage(wantedApi)

                    else -> api.getShortVideoList(wantedApi as TokenRequest)
                }
            }


            // A response without a token leaves nextPageToken as it was; if it was null, the next
            // call loads a first page again.
            val newToken = response?.data?.token
            if (newToken != null) {
                nextPageToken = newToken
            }
            val mediaInfo = response?.data?.mediaInfo
            // The media header is built only for the first page, and only when autoLoad is true.
            val mediaHeader = if (autoLoad && isFirstPage && mediaInfo != null) EntityListItem(
                mediaInfo
            ) else null
            showEmpty.postValue(!newToken.isNullOrEmpty())


            val newItems = response?.data?.items
            if (newItems != null && newItems.isNotEmpty()) {
                // A first page replaces the held items and restarts position numbering at 0.
                if (isFirstPage) {
                    itemIndex = 0
                    synchronized(items) { items.clear() }
                }
                val mappedItems = ArrayList<Any>()
                // A pending single item is placed ahead of the page's items and then consumed.
                val preCheckedItem = PendingShortsFeed.pendingItem
                if (preCheckedItem != null) {
                    synchronized(items) { items.add(preCheckedItem) }
                    mappedItems.add(ShortVideoItem(this, preCheckedItem, 0))
                    itemIndex++
                    PendingShortsFeed.pendingItem = null
                }
                synchronized(items) { items.addAll(newItems) }
                // For example, a first page with one pending item and 5 new items numbers them 0
                // to 5; the next page continues from 6.
                newItems.forEach { News ->
                    mappedItems.add(ShortVideoItem(this, News, itemIndex))
                    itemIndex++
                }
                val finalList = buildList<Any> {
                    if (mediaHeader != null) {
                        add(mediaHeader)
                    }
                    val currentList = itemsLive.value
                    // Later pages append to the list already shown, header included; mediaHeader
                    // is null for them, so no second header is added.
                    if (!isFirstPage && currentList?.isNotEmpty() == true) {
                        addAll(currentList)
                    }
                    addAll(mappedItems)
                }
                itemsLive.postValue(finalList)
                hasRestored = isFirstPage
            } else if (mediaHeader != null) {
                // With no items but a header, the list shows only the header.
                itemsLive.postValue(listOf(mediaHeader))
            }
        } catch (e: Throwable) {
            // Cancellation is rethrown so that the coroutine still cancels; other errors go to the
            // shared handler, and the cleanup below still runs.
            if (e is CancellationException) {
                throw e
            }
            CoroutineErrorHandler.instance.handleException(currentCoroutineContext(), e)
        }
        // This reset and the loadingState reset after it are skipped only when cancellation is
        // rethrown.
        if (isFirstPage) {
            refreshing.postValue(false)
        }

        withContext(Dispatchers.Main, SetValueBlock(loadingState, false))

    }

    companion object {
        private val TAG = ShortsViewModel::class.java.simpleName
    }

    private fun buildResponse(
        feed: FeedPageData
    ): ApiResponse<FeedPageData> {
        return ApiResponse<FeedPageData>().apply {
            setData(feed)
        }
    }


    /**
     * Likes toggled anywhere are copied onto the matching held News entries by link. The binding
     * is registered with addCloseable, so it is closed when the view model is cleared.
     */
    init {

        //监听点赞变化
        addCloseable(ObservableBinding(FileItemViewHolder.likedChanges, Observer {
                (link, liked) ->
            synchronized(items) {
                // The items lock is taken because loadPage also changes this list under the same
                // lock.
                items.forEach {
                    if (it.linkPath == link) {
                        it.hasCollect = liked
                    }
                }
            }
        }))

    }

}
