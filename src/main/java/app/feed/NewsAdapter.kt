package app.feed

import actions.ItemAction
import app.ads4.AdManager
import adsdk.LoadedAd
import android.app.Activity
import android.os.SystemClock
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import browser.NewsViewModel
import cache.AdLoadCache
import callbacks.EndReachedCallback
import callbacks.ItemCallback
import delegate.DelegateAdapter
import model.CategoryItem
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

class NewsAdapter(
    var activity: Activity?,
    data: ArrayList<CategoryItem>
) : DelegateAdapter(data) {
    var onEndReached: EndReachedCallback? = null
    var onItemLongClick: ItemCallback? = null
    var onItemClick: ItemAction? = null
    var adCallback: ItemCallback? = null

    // Visibility: key = adapter position → last shown timestamp (ms since boot)
    val impressionTimes = AdLoadCache<Long>(0)
    val loadedAds = HashSet<LoadedAd>()

    companion object {
        // 10 seconds, that is 10,000 ms.
        @JvmField
        val VISIBILITY_DELAY_MS = TimeUnit.SECONDS.toMillis(10)
    }

    init {
        with(0, HistoryViewModel(this))
        with(1, ReminderCoroutine(this))
        with(13, BannerDelegate(this));
        with(14, VipCardDelegate(this));
        with(15, VipPromoDelegate(this));
        with(16, PlaceholderDelegate());
        with(5, DividerDelegate())
        with(7, NewsItemDelegate(this))
        with(9, TextItemDelegate())
        viewTypeMapper = ViewTypeMapper(0)
    }

    fun showAdIfVisible(adPosition: Int, recyclerView: RecyclerView) {
        if (adPosition < 0 || adPosition >= itemCount) return
        // Only view type 5 proceeds, and only if its holder is an AdViewHolder.
        if (getItemViewType(adPosition) != 5) return

        val adVH = recyclerView.findViewHolderForAdapterPosition(adPosition)
                as? AdViewHolder ?: return
        val container = adVH.binding.first as ConstraintLayout
        val emptyView = adVH.binding.root

        val now = SystemClock.elapsedRealtime()
        val item = items.getOrNull(adPosition) as CategoryItem? ?: return

        // Keyed by position, so a timestamp stays with the position, not the item, when items
        // move.
        val key = adPosition
        val slot = impressionTimes.indexOfKey(key)
        // Example: shown at 5,000 ms and now 12,000 ms gives 7,000, under 10,000, so the ad is not
        // shown again.
        if (item.adShown && slot >= 0) {
            val lastShown = (impressionTimes.values[slot] as Number).toLong()
            if (SystemClock.elapsedRealtime() - lastShown < VISIBILITY_DELAY_MS) return   // shown too recently: skip
        }

        // Returns before recording a timestamp, so the next call tries again.
        if (!AdManager.canShowNativeAd() || AdManager.pendingFlag) {
            container.visibility = View.GONE
            emptyView.visibility = View.GONE
            return
        }

        // Recorded before the show attempt, so a failed show still starts the 10-second window.
        impressionTimes.put(key, now)
        item.adShown = true

        val placement = item.placement

        // Show the ad; both views stay visible only if an ad was returned
        try {
            container.visibility = View.VISIBLE
            emptyView.visibility = View.VISIBLE

            val adRef = Ref.ObjectRef<LoadedAd?>()
            val adLoader = AdManager.showNativeAd(
                activity,
                container,
                placement,
                R.layout.native_ad_view_medium,
                false,
                NewsViewModel(adRef, container, emptyView)
            )
            if (adLoader != null) { adRef.element = adLoader; loadedAds.add(adLoader) }
            // Success reflects adRef when the call returns; a null loader hides both views.
            val success = adRef.element != null
            container.visibility = if (success) View.VISIBLE else View.GONE
            emptyView.visibility = if (success) View.VISIBLE else View.GONE
        } catch (e: Throwable) {
            // An exception leaves both views visible as set above.
            e.message
        }
    }
}
