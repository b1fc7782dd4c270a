/*
 * Row holder with two modes. Type 0 fills the ad container with a native ad. Type 1 fills a news
 * card with the headline, a reformatted date and an image, and opens the item on click. The ad
 * path reads and writes the activity's adLoadCache, checks it against adIntervalMs, and adds each
 * returned ad to loadedAds for release on destroy.
 */
package app.browser.ui2

import android.os.SystemClock
import android.view.View
import app.download.adapter.ClickAction
import app.adapter.AdapterItem
import androidx.viewbinding.ViewBinding
import app.ads.CallbackAdapter
import app.ads4.AdManager
import app.binding.CardBinding2
import app.binding.ContainerBinding2
import app.click.ClickBinder
import app.format.DateFormats
import com.ixvoro.quick.browser.BaseApplication
import com.ixvoro.quick.browser.R
import com.bumptech.glide.Glide

class NewsItemHolder private constructor(
    val owner: NewsAdapter,
    binding: ViewBinding,
    val type: Int,
) : AdapterItem<ViewBinding>(binding) {

    /**
     * A card binding always gives type 1.
     */
    constructor(owner: NewsAdapter, binding: CardBinding2) : this(owner, binding, 1)

    /**
     * An ad container binding always gives type 0.
     */
    constructor(owner: NewsAdapter, binding: ContainerBinding2) : this(owner, binding, 0)

    override fun bind(item: Any) {
        val owner = this.owner
        val binding = this.binding

        if (type == 0) {
            val entity = item as NativeHistoryItem
            val root = (binding as ContainerBinding2).actionPanelContainer

            val pos = bindingAdapterPosition
            val controller = owner.history
            // bindingAdapterPosition is negative when the holder is not bound to a position. In
            // that case the ad path is skipped and the container's visibility is left as it was.
            if (pos >= 0) {
                try {
                    if (pos >= owner.itemCount) return
                    val now = SystemClock.elapsedRealtime()
                    val cache = controller.adLoadCache
                    // This is an index into the cache, and it is negative when the position has no
                    // entry.
                    val shouldLoadAd = cache.indexOfKey(pos)

                    val active = entity.active

                    // An ad already shown at this position is not reloaded before the interval has passed
                    if (active && shouldLoadAd >= 0) {
                        val timestamp = (cache.valueAt(shouldLoadAd) as Number).toLong()
                        // For example, with a request at 100000 ms, a bind at 105000 ms returns
                        // early because 5000 < 10000. A bind at 111000 ms requests a new ad.
                        if (SystemClock.elapsedRealtime() - timestamp < controller.adIntervalMs) {
                            return
                        }
                    }

                    val canShowAd = AdManager.canShowNativeAd()
                    // If native ads are not allowed, ads are not ready, or pendingFlag is set, the
                    // container is hidden and no timestamp is written.
                    if (canShowAd && BaseApplication.adsReady && !AdManager.pendingFlag) {
                        // The time is recorded before the ad is requested, so a request that
                        // returns no ad still starts the interval for this position.
                        cache.put(pos, now)
                        root.visibility = View.VISIBLE
                        entity.active = true

                        try {
                            val ad = AdManager.showNativeAd(controller, root, "History_list_native", R.layout.native_history_ad_layout, false, CallbackAdapter(root, 7))
                            // The container stays visible only when an ad comes back.
                            root.visibility = if (ad != null) View.VISIBLE else View.GONE
                            if (ad != null) controller.loadedAds.add(ad)
                        } catch (e: Throwable) {
                            root.visibility = View.GONE
                            // Removing the entry means the next bind may retry at once instead of
                            // waiting out the interval.
                            cache.delete(pos)
                        }
                    } else {
                        root.visibility = View.GONE
                    }
                } catch (e: Throwable) {
                    e.message
                }
            }
        } else {
            bind(binding, item)
        }
    }

    private fun bind(binding: ViewBinding, value: Any) {
        val item = value as EntityHistoryItem
        val news = item.entity
        binding as CardBinding2
        binding.titleText.text = news.headline

        val timeText = binding.subtitleText
        val value2 = news.date
        val formatted = with(owner.history.viewModel) {
            // A date in MM-dd form is shown as MM/dd: for example, 03-15 becomes 03/15. Null,
            // empty or unparsed values are shown unchanged.
            if (!value2.isNullOrEmpty()) {
                val f2 = DateFormats.create("MM-dd")
                val date = f2.parse(value2)
                if (date != null) {
                    DateFormats.create("MM/dd").format(date)
                } else {
                    value2
                }
            } else {
                value2
            }
        }
        timeText.text = formatted

        val img = binding.cardImage
        val img2 = news.orgImgPath
        // A placeholder image is shown while orgImgPath loads.
        Glide.with(img).load(img2).placeholder(R.drawable.image_loading_place_holder).into(img)

        val root = binding.root
        // Clicks run ClickAction kind 11 with the activity and this row's news entity.
        ClickBinder.bind(ClickAction(11, owner.history, news), root)
    }
}
