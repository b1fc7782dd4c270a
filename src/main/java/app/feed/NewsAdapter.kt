/*
 * Drives the news feed list. Each view type is handed to its own registered delegate, and
 * AdapterCallback(0) decides every row's type. When the scroll handler calls handleItem,
 * showAdIfVisible fills a type-5 row with a native ad from AdManager. It throttles each position
 * through impressionTimes and keeps adsByPosition and loadedAds in step, so a replaced ad is
 * destroyed. NewsItemDelegate invokes onEndReached when the last row binds.
 */
package app.feed

import app.ads.CallbackAdapter
import app.ads4.AdManager
import app.callback.AdapterCallback
import android.app.Activity
import android.os.SystemClock
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.collection.SparseArrayCompat
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.google.android.gms.ads.nativead.NativeAd
import com.ixvoro.quick.browser.R
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.TimeUnit
import recycler.ItemHandler

class NewsAdapter(
    var activity: Activity?,
    data: MutableList<Any>
) : BaseMultiItemAdapter<Any>(data), ItemHandler {
    var onEndReached: (() -> Any)? = null
    var onItemLongClick: ((Any?) -> Unit)? = null
    var onItemClick: ((Any?) -> Unit)? = null
    var adCallback: ((Any?) -> Unit)? = null

    // Visibility: key = adapter position → last shown timestamp (ms since boot)
    val impressionTimes = SparseArrayCompat<Long>(0)
    val loadedAds = HashSet<NativeAd>()
    /**
     * Ad currently placed at each adapter position, used to find the one a new ad replaces.
     */
    private val adsByPosition = SparseArrayCompat<NativeAd>()

    companion object {
        @JvmField
        val VISIBILITY_DELAY_MS = TimeUnit.SECONDS.toMillis(10)
    }

    init {
        addItemType(0, NewsImageDelegate(this))
        addItemType(1, NewsVideoDelegate(this))
        addItemType(13, BannerDelegate(this));
        addItemType(14, VipCardDelegate(this));
        addItemType(15, VipPromoDelegate(this));
        addItemType(16, PlaceholderDelegate());
        addItemType(5, DividerDelegate())
        addItemType(7, NewsItemDelegate(this))
        addItemType(9, TextItemDelegate())
        // Each type AdapterCallback(0) returns needs a delegate registered above.
        onItemViewType(AdapterCallback(0))
    }

    override fun handleItem(position: Int, recyclerView: RecyclerView) = showAdIfVisible(position, recyclerView)

    fun showAdIfVisible(adPosition: Int, recyclerView: RecyclerView) {
        if (adPosition < 0 || adPosition >= itemCount) return
        if (getItemViewType(adPosition) != 5) return

        // A row that is not laid out, or whose holder is not an AdViewHolder, ends the call here.
        val adVH = recyclerView.findViewHolderForAdapterPosition(adPosition)
                as? AdViewHolder ?: return
        val container = adVH.binding.first as ConstraintLayout
        val emptyView = adVH.binding.root

        val now = SystemClock.elapsedRealtime()
        val item = items.getOrNull(adPosition) as CategoryItem? ?: return

        val key = adPosition
        val slot = impressionTimes.indexOfKey(key)
        // For example, an ad shown at 5000 ms and checked at 12000 ms has a gap of 7000, which is
        // under 10000, so it is skipped. At 15000 ms it shows again.
        if (item.adShown && slot >= 0) {
            val lastShown = (impressionTimes.valueAt(slot) as Number).toLong()
            if (SystemClock.elapsedRealtime() - lastShown < VISIBILITY_DELAY_MS) return   // shown too recently: skip
        }

        // No timestamp is stored on this path, so the next call tries again.
        if (!AdManager.canShowNativeAd() || AdManager.pendingFlag) {
            container.visibility = View.GONE
            emptyView.visibility = View.GONE
            return
        }

        // Recorded before the ad call, so a call that throws still counts toward the throttle.
        impressionTimes.put(key, now)
        item.adShown = true

        val placement = item.placement

        // Show the ad; both views stay visible only if an ad was returned
        try {
            container.visibility = View.VISIBLE
            emptyView.visibility = View.VISIBLE

            val adLoader = AdManager.showNativeAd(
                activity,
                container,
                placement,
                2131559143,
                false,
                CallbackAdapter(container, 12)
            )
            // A different ad at this key is destroyed and dropped from loadedAds; the same
            // instance is kept.
            val previous = adsByPosition.get(key)
            if (previous != null && previous !== adLoader) { previous.destroy(); loadedAds.remove(previous) }
            if (adLoader != null) { loadedAds.add(adLoader); adsByPosition.put(key, adLoader) } else adsByPosition.remove(key)
            // Success reflects the loader when the call returns; a null loader hides both views.
            val success = adLoader != null
            container.visibility = if (success) View.VISIBLE else View.GONE
            emptyView.visibility = if (success) View.VISIBLE else View.GONE
        } catch (e: Throwable) {
            e.message
        }
    }

    /** A prompt row closes (ItemClickAction, ResetAction): it leaves the list. */
    fun closeItem(position: Int) {
        // Out-of-range positions are ignored instead of throwing.
        if (position in items.indices) removeAt(position)
    }
}
