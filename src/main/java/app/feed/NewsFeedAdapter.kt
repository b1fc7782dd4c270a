/*
 * Multi-type feed adapter that also places native ads into rows of view type 12. showAdAt, reached
 * through handleItem, requires a bound ConstraintViewHolder2 at the position and applies a
 * 10-second per-position throttle using exposureTimes and the item's exposed flag. It then asks
 * AdManager to render an ad into the row's image container. Each ad returned is tracked by
 * position and in a set, so that destroyAds can release all of them.
 */
package app.feed

import android.app.Activity
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.collection.SparseArrayCompat
import androidx.recyclerview.widget.RecyclerView
import app.ads.CallbackAdapter
import app.ads4.AdManager
import app.callback.AdapterCallback
import app.news.NewsItem
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.google.android.gms.ads.nativead.NativeAd
import java.util.concurrent.TimeUnit
import recycler.ItemHandler

class NewsFeedAdapter(
    var activity: Activity?,
    itemsData: ArrayList<Any>
) : BaseMultiItemAdapter<Any>(itemsData), ItemHandler {

    companion object {
        val EXPOSURE_INTERVAL_MS: Long = TimeUnit.SECONDS.toMillis(10L)
    }

    /**
     * Maps an adapter position to the elapsedRealtime of the last ad request there; the key is the
     * position, not the item.
     */
    private val exposureTimes = SparseArrayCompat<Long>(0)
    private val loadedAds = HashSet<NativeAd>()
    private val adsByPosition = SparseArrayCompat<NativeAd>()
    var selectedIndex = -1
    var adPlacement = ""

    init {
        addItemType(10, LoadingItemDelegate())
        addItemType(11, NewsCardDelegate(this))
        addItemType(9, PlaceholderDelegate2())
        addItemType(12, LoadingDelegate())
        onItemViewType(AdapterCallback(29))
    }

    /** A row seen after a scroll of the result page's feed (DownloadRegistry's visible range): its ad. */
    override fun handleItem(position: Int, recyclerView: RecyclerView) = showAdAt(position, recyclerView)

    fun showAdAt(position: Int, listView: RecyclerView) {
        try {
            if (position < 0 || position >= itemCount)
                return
            if (getItemViewType(position) != 12)
                return

            val holder = listView.findViewHolderForAdapterPosition(position) as? ConstraintViewHolder2 ?: return
            val binding = holder.binding ?: return
            val adLayout = binding.image as ViewGroup

            // 重复曝光检查
            val nowMs = SystemClock.elapsedRealtime()
            val item = items.getOrNull(position) as NewsItem
            val prevIndex = exposureTimes.indexOfKey(position)
            val isFirstExposure = prevIndex < 0 && !item.exposed
            // Throttle trace: a position recorded at 5,000 ms and checked at 12,000 ms gives 7,000
            // < 10,000, so it returns; at 15,000 ms it goes on. An unrecorded position goes on
            // even when its item was already exposed.
            if (!isFirstExposure && prevIndex >= 0) {
                val lastExposureTime = (exposureTimes.valueAt(prevIndex) as Number).toLong()
                if (SystemClock.elapsedRealtime() - lastExposureTime < EXPOSURE_INTERVAL_MS) return
            }

            val rootView: View = binding.root

            // When AdManager cannot show an ad or its pendingFlag is set, both the container and
            // the whole row are hidden instead.
            if (AdManager.canShowNativeAd() && !AdManager.pendingFlag) {
                // Recorded before the request, so a request that throws still starts the 10-second
                // wait.
                exposureTimes.put(position, nowMs)
                item.exposed = true
                try {
                    val loader = AdManager.showNativeAd(activity, adLayout, adPlacement, 2131559143, false, CallbackAdapter(adLayout, 12))
                    if (loader != null) {
                        // A different ad already at this position is destroyed and removed from
                        // loadedAds; the same object returned again is kept.
                        adsByPosition.get(position)?.let { if (it !== loader) { it.destroy(); loadedAds.remove(it) } }
                        adsByPosition.put(position, loader)
                        loadedAds.add(loader)
                    }
                    adLayout.visibility = if (loader != null) View.VISIBLE else View.GONE
                } catch (e: Throwable) {
                }
                return
            }
            adLayout.visibility = View.GONE
            rootView.visibility = View.GONE
        } catch (e: Throwable) {
        }
    }

    /** The screen's end: the native ads it showed are destroyed. */
    fun destroyAds() {
        loadedAds.forEach { it.destroy() }
        loadedAds.clear()
        adsByPosition.clear()
    }
}
