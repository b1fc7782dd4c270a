package app.browser.callbacks

import android.view.View
import android.widget.RelativeLayout
import app.banner.BannerAdapter2
import app.banner.BannerViewHolder
/*
import app.binding.FragmentBinding
*/
import app.browser.CardItem
/*
import app.browser.ui.BookmarkEditClickListener
*/
import app.cache.CacheManager
import app.cleaner.TrashTask
import app.garbage.ChildViewHolder
import app.launch.AppScope.dpToPx
import app.screenshot.TabManager
/*
import app.task.ActionCallback
import app.task.ActionTask
*/
import app.ui.navi.WebHomeLayout
// import app.util.IndexUtils
import app.web.home.ItemAdapter
import app.web.home.ItemViewHolder
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.bannerview.utils.BannerUtils

/**
 * One click listener shared by several screens. `action` picks the branch, and each branch casts
 * `holder` and `owner` to fixed types, so a mismatched pair throws ClassCastException on the first
 * click.
 */
class TabActionListener(
    private val action: Int,
    private val holder: Any,
    private val owner: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val tabHolder = holder as TabViewHolder
                tabHolder.itemView.elevation = 1.dpToPx().toFloat()
                val layoutPosition = tabHolder.bindingAdapterPosition
                val activity = owner as SwitchTabActivity2
                val isIncognito = activity.isIncognito
                val isShowingIncognito = activity.isShowingIncognito
                val displayOrder = activity.displayOrder
                // If the tapped tab's mode differs from the incognito state being shown, the mode
                // is switched first, so that the id from displayOrder is selected in the set being
                // shown.
                if (isIncognito != isShowingIncognito) {
                    TabManager.nextTabId
                    TabManager.setIncognito(isShowingIncognito)
                    // A position outside displayOrder selects nothing, but the screen still closes
                    // below.
                    if (layoutPosition in 0 until displayOrder.size) {
                        val tabId = displayOrder[layoutPosition]
                        TabManager.selectTab(tabId, null)
                    }
                } else {
                    if (layoutPosition in 0 until displayOrder.size) {
                        TabManager.nextTabId
                        val tabId = displayOrder[layoutPosition]
                        TabManager.selectTab(tabId, null)
                    }
                }
                // TabScrollListener reads isClosing when scrolling goes idle, so it must be set
                // before the exit transition starts.
                activity.isClosing = true
                val binding = activity.binding
                // The header is moved to the tapped card's y plus 94 dp before finishing with the
                // shared transition.
                val headerY = (tabHolder.binding.root as RelativeLayout).y + 94.dpToPx()
                binding.rlSwitchTab.setY(headerY)
                activity.finishAfterTransition()
            }
            1 -> {
                val listener = (holder as ItemAdapter).listener
                if (listener != null) {
                    val layoutPosition = (owner as ItemViewHolder).layoutPosition
                    val homeView = listener.view
                    val adapter = WebHomeLayout.adapterOf(homeView)
                    val item = adapter.items.getOrNull(layoutPosition) as CardItem?
                    if (item != null) {
                        // The timestamp is updated even for dropped clicks. Clicks less than 500
                        // ms after the previous one on the same home view never navigate, so
                        // tapping every 400 ms does nothing after the first tap.
                        val currentTimeMillis = System.currentTimeMillis()
                        val elapsed = currentTimeMillis - homeView.lastClickTime
                        homeView.lastClickTime = currentTimeMillis
                        if (elapsed >= 500L) {
                            WebHomeLayout.navigate(listener.context, item)
                        }
                    }
                }
            }
            2 -> {
                // When the cleaner (CacheManager) is disabled nothing happens. Every type branch
                // forwards the click to the row's check icon.
                if (CacheManager.enabled) {
                    val task = holder as TrashTask
                    val type = task.type
                    val childHolder = owner as ChildViewHolder
                    when {
                        type == 1 || type == 0 -> {
                            if (task.parcelItems == null) {
                                childHolder.checkIcon.callOnClick()
                            } else {
                                childHolder.checkIcon.callOnClick()
                            }
                        }
                        type == 4 || type == 33 -> {
                            childHolder.checkIcon.callOnClick()
                        }
                        type == 14 -> {
                            childHolder.checkIcon.callOnClick()
                        }
                        else -> {
                            childHolder.checkIcon.callOnClick()
                        }
                    }
                }
            }
            3 -> {
                // A tap on a banner page: the pager's page click listener (held by the adapter's
                // click listener) gets the page's real index.
                val bannerAdapter = holder as BannerAdapter2
                val adapterPosition = (owner as BannerViewHolder).adapterPosition
                val clickListener = bannerAdapter.clickListener
                // -1 is RecyclerView.NO_POSITION, meaning the holder is not bound to an item.
                if (clickListener != null && adapterPosition != -1) {
                    val position = BannerUtils.getRealPosition(adapterPosition, bannerAdapter.items.size)
                    // Here the given code read a static of the library's pager (BannerViewPager.H), which
                    // the stand-in doesn't have.
                    val inner = clickListener.target as BannerViewPager.OnPageClickListener
                    inner.onPageClick(view, position)
                }
            }
            else -> {
                // app.task.ActionCallback and ActionTask are in no file of the first commit, and nothing
                // in it creates this kind (BookmarkEditClickListener is built):
                // // The click is forwarded to the bookmark edit listener first, and the task is then
                // // completed with 1.
                /*
                val callback: ActionCallback = holder as ActionTask
                (owner as BookmarkEditClickListener).onClick(view)
                callback.complete(1)
                */
                Unit
            }
        }
    }
}
