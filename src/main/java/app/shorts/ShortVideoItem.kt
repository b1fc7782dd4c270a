/*
 * Holds the per-page state of one short video: which layout it needs, whether the user liked it,
 * and the like-count label. Liked state is read from and written to the shared
 * FileItemViewHolder.likedMap, keyed by the entity's link, so items with the same link share it.
 * toggleLike also broadcasts the change through likedChanges and persists a snapshot of the map.
 * Views observe likedLiveData, countLabel and likedState, which updateCount and toggleLike post
 * to.
 */
package app.shorts

import android.net.Uri
import com.ixvoro.quick.browser.R
import app.analytics.AnalyticsReporter
import app.browser.News
import app.dialog2.EventLiveData
import app.launch.KeyValueStore

class ShortVideoItem(val parent: ShortsViewModel, val entity: News, val position: Int) : BaseAdAdapter {
    /**
     * Links whose host contains youtube.com use video_item; any other link, or one that parses
     * without a host, uses item_player.
     */
    val viewType = if (Uri.parse(entity.linkPath).host?.contains(
            "youtube.com",
            false
        ) == true
    )
        R.layout.video_item
    else
        R.layout.item_player
    var liked = false
    /**
     * The server count without this user's like; updateCount adds one while liked is true.
     */
    val likedCount  = entity.likeCount ?: 0
    val countLabel = EventLiveData<String>()
    val likedLiveData = EventLiveData<Boolean>()
    val likedState = EventLiveData<Boolean>(false)

    init {
        refreshLiked(null)
    }

    override fun getItemViewType() = viewType

    fun refreshLiked(cachedLiked: Boolean?) {
        // Items without a link keep liked false, and nothing is posted to the LiveData from init.
        val key = entity.linkPath ?: return
        // A cached value equal to the current state means nothing changed, so the map lookup and
        // the count post are skipped.
        if (cachedLiked != null && cachedLiked == liked) {
            return
        }
        FileItemViewHolder.likedChanges // 确保初始化
        liked = FileItemViewHolder.likedMap[key] ?: false
        updateCount()

    }

    fun toggleLike() {
        val nowLiked = !liked
        liked = nowLiked

        // 只记录“点赞”事件
        if (nowLiked) {
            AnalyticsReporter.logEvent("short_thumb_click")
        }

        val key = entity.linkPath
        if (key != null) {
            val likedMapx = FileItemViewHolder.likedMap
            likedMapx.put(key, liked)
            val LiveObservablex =  FileItemViewHolder.likedChanges
            LiveObservablex.postValue(Pair(key, liked))

            val value = likedMapx.snapshot()
            // The whole map is written each time under a fixed store key, not just the changed
            // entry.
            KeyValueStore.putJson(value, "RoVhndAUoE")
        }

        updateCount()
        likedState.postValue(liked)
    }

     fun updateCount() {
        val nowLiked = liked
        val baseCount = likedCount
        val count = if (nowLiked) baseCount + 1 else baseCount

        likedLiveData.postValue(nowLiked)

        // Labels truncate rather than round: 1,999 gives 1K and 2,500,000 gives 2M. Exactly 1,000
        // stays "1000" because the checks are strict.
        val text = when {
            count > 1_000_000 -> "${count / 1_000_000}M"
            count > 1_000 -> "${count / 1_000}K"
            else -> "$count"
        }
        countLabel.postValue(text)

    }
}
