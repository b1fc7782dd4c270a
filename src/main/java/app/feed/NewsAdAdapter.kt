/*
 * Shows a multi-type news list and places native ads into rows as they scroll into view.
 * handleItem forwards each visible position to loadAdForPosition. loadAdForPosition skips a
 * position whose last ad is still recent, then either shows an ad at once or queues the position
 * in pendingPositions. showAdAtContainer asks AdManager for an ad, records it per position in
 * adsByPosition and loadedAds, and destroys the ad it replaces. The container's visibility follows
 * whether an ad came back.
 */
package app.feed

import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.collection.SparseArrayCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.browser.OneKind
import app.browser.TypedValue2
import app.event.EventBus
import com.chad.library.adapter4.BaseMultiItemAdapter
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.TimeUnit
import app.ads4.AdManager
import app.ads4.AdShowListener
import com.google.android.gms.ads.nativead.NativeAd
import recycler.ItemHandler

class NewsAdAdapter(
    var fragmentManager: FragmentActivity?,
    data: ArrayList<Any>,
    val loadImmediately: Boolean
) : BaseMultiItemAdapter<Any>(data), ItemHandler {

    var loader: (() -> Unit)? = null
    var container: ViewGroup? = null
    var lastShownTime = 0L
    /**
     * Filled by loadAdForPosition when it defers a row; this class only appends, so the same
     * position can appear more than once.
     */
    val pendingPositions = ArrayList<Int>()
    /**
     * Keyed by adapter position, holding the elapsedRealtime at which an ad was last requested
     * there.
     */
    val lastLoadTimes = SparseArrayCompat<Long>(0)
    val loadedAds = HashSet<NativeAd>()
    /**
     * Maps each position to its current ad, so a newer ad at the same position can find, remove
     * and destroy the old one.
     */
    private val adsByPosition = SparseArrayCompat<NativeAd>()

    companion object {
        // 10 s, which is 10000 ms.
        val REFRESH_INTERVAL_MS = TimeUnit.SECONDS.toMillis(10)
    }

    var pendingIndex = RecyclerView.NO_POSITION

    init {
        addItemType(0, NewsItemDelegate2(this))
        addItemType(1, FooterDelegate())
        addItemType(4, NestedListDelegate())
        addItemType(3, TitleDelegate())
        addItemType(2, AdContainerDelegate(this))
        // Rows that are not TypedValue2, and positions past the end of the list, fall back to type
        // 0.
        onItemViewType { position, list -> (list.getOrNull(position) as TypedValue2?)?.getType() ?: 0 }
    }

    /** A row seen after a scroll of the home page's feed (DownloadRegistry's visible range): its ad. */
    override fun handleItem(position: Int, recyclerView: RecyclerView) = loadAdForPosition(position, recyclerView)

    fun loadAdForPosition(position: Int, recyclerView: RecyclerView) {
        if (position < 0 || position >= itemCount) return

        // Only rows of view type 1 are handled; every other type returns with nothing done.
        when (getItemViewType(position)) {
            1 -> {
                // Returns when no BasicViewHolder is bound at this position, for example after the
                // row scrolled away.
                val binding = (recyclerView.findViewHolderForAdapterPosition(position) as? BasicViewHolder)
                    ?.binding ?: return
                val adContainer = binding.image as ConstraintLayout

                val currentTime = SystemClock.elapsedRealtime()
                val itemData = items.getOrNull(position) as? OneKind ?: return
                // indexOfKey gives -1 for a position never shown, so the check below only applies
                // after a first show.
                val lastIdx = lastLoadTimes.indexOfKey(position)

                // 如果item已经加载过，且在刷新间隔内，则不重新加载
                if (itemData.enabled && lastIdx >= 0 &&
                    SystemClock.elapsedRealtime() - lastLoadTimes.valueAt(lastIdx) < REFRESH_INTERVAL_MS
                ) {
                    // For example, a show at 5000 ms followed by a call at 12000 ms gives 7000 <
                    // 10000 and returns here; a call at 16000 ms passes.
                    return
                }

                if (loadImmediately || lastShownTime == EventBus.savedCategoryId) {
                    showAdAtContainer(adContainer, binding.root as ConstraintLayout, itemData, currentTime, position)
                } else {
                    pendingPositions.add(position)
                }
            }
        }
    }
    /**
     * 加载广告
     */
    private fun showAdAtContainer(
        adContainer: ConstraintLayout,
        adRoot: ConstraintLayout,
        itemData: OneKind,
        currentTime: Long,
        position: Int
    ) {
        // When AdManager refuses, both views are hidden and no load time is stored, so the next
        // call for this position tries again.
        val isShow = AdManager.canShowNativeAd()
        if (isShow) {
            // The time is stored before the request, so even a failed request holds this position
            // back for REFRESH_INTERVAL_MS.
            lastLoadTimes.put(position, currentTime)
            itemData.enabled = true
            try {
                adContainer.visibility = View.VISIBLE
                adRoot.visibility = View.VISIBLE
                var ad: NativeAd? = null
                val loaded = AdManager.showNativeAd(
                    fragmentManager, adContainer,
                    "Ad_News_List_Native",
                    2131559143,
                    false,
                    object : AdShowListener {
                        private fun update() {
                            val hasAd = ad != null
                            adContainer.visibility = if (hasAd) View.VISIBLE else View.GONE
                            adRoot.visibility = if (hasAd) View.VISIBLE else View.GONE
                        }

                        override fun onAdReady() = update()

                        override fun onAdFailed() = update()

                        override fun onAdShow() {}
                    }
                )
                if (loaded != null) {
                    ad = loaded
                    val previous = adsByPosition.get(position)
                    // The !== check keeps the same object from being destroyed when AdManager
                    // returns the ad already held for this position.
                    if (previous != null && previous !== loaded) {
                        loadedAds.remove(previous)
                        previous.destroy()
                    }
                    adsByPosition.put(position, loaded)
                    loadedAds.add(loaded)
                }
                // After the call, visibility depends only on whether showNativeAd returned an ad.
                val result = ad != null
                adContainer.visibility = if (result) View.VISIBLE else View.GONE
                adRoot.visibility = if (result) View.VISIBLE else View.GONE
            } catch (e: Throwable) {
                e.message
            }
        } else {
            adContainer.visibility = View.GONE
            adRoot.visibility = View.GONE
        }
    }

}
