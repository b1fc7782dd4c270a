/*
 * Decides whether the native ad slot at one list position loads now. The position must be visible
 * and inside the adapter, and the ad manager must allow a native ad. Before the request it stamps
 * the slot's time, shows the container and marks the item active; a request that throws undoes all
 * three. Every exception is caught and dropped, so none reaches the caller.
 */
package app.browser.ui2

import android.os.SystemClock
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.ads4.AdManager
import ads.playback.AdEventRelay
import com.ixvoro.quick.browser.BaseApplication
import com.ixvoro.quick.browser.R
import kotlin.jvm.internal.Ref

class AdVisibilityCoroutine(
    val layoutManagerRef: Ref.ObjectRef<LinearLayoutManager>,
    val position: Int,
    val adapter: NewsAdapter2,
    val newsAdapter: HistoryBaseActivity,
    val adItem: NativeHistoryItem,
    val adContainer: RelativeLayout
) {

    suspend fun invoke() {
        try {
            // RecyclerView reports -1 for both when nothing is visible; then only position -1
            // passes the range test, and the bounds check below rejects it.
            val firstVisible = layoutManagerRef.element.findFirstVisibleItemPosition()
            val lastVisible = layoutManagerRef.element.findLastVisibleItemPosition()
            // Both the first and the last visible position count: with first 3 and last 7,
            // positions 3 to 7 qualify.
            if (position <= lastVisible && firstVisible <= position) {
                with(newsAdapter) {
                    try {
                        if (position >= 0 && position < adapter.getItemCount()) {
                            val currentTime = SystemClock.elapsedRealtime()
                            // pendingLoad maps a position to the elapsedRealtime stamp of its last
                            // load; a negative index means the slot has no stamp yet.
                            val slotIndex = pendingLoad.indexOfKey(position)
                            // An ad already shown in this slot is only reloaded after the refresh interval.
                            if (!adItem.active || slotIndex < 0 ||
                                SystemClock.elapsedRealtime() - (pendingLoad.valueAt(slotIndex) as Number).toLong() >= refreshIntervalMs
                            ) {
                                if (AdManager.canShowNativeAd() && BaseApplication.adsReady && !AdManager.pendingFlag) {
                                    pendingLoad.put(position, currentTime)
                                    adContainer.visibility = View.VISIBLE
                                    adItem.active = true
                                    try {
                                        val nativeAd = AdManager.showNativeAd(
                                            adapter.newsAdapter,
                                            adContainer,
                                            "History_list_native",
                                            R.layout.fullscreen_native_ad,
                                            false,
                                            AdEventRelay(adContainer)
                                        )
                                        // A null result hides the container; a non-null ad stays
                                        // visible and is added to disposables.
                                        adContainer.setVisibility(if (nativeAd != null) View.VISIBLE else View.GONE)
                                        if (nativeAd != null) disposables.add(nativeAd)
                                    } catch (e: Throwable) {
                                        val msg = e.message
                                        adContainer.visibility = View.GONE
                                        adItem.active = false
                                        pendingLoad.delete(position)
                                    }
                                } else {
                                    // The ad manager refused, so the container is hidden while the
                                    // active flag and the stamp stay unchanged.
                                    adContainer.visibility = View.GONE
                                }
                            }
                        }
                    } catch (e: Throwable) {
                        val msg = e.message
                    }
                }
            }
        } catch (e: Throwable) {
            val msg = e.message
        }

    }
}
