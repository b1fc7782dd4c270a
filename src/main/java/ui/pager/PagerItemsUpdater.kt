/*
 * Rebuilds the pager's pages after its data changes: it diffs the adapter's items against a
 * freshly built list, restores the selected page, restyles the indicator and scrolls back to the
 * current item. The argument passed to invoke is not used.
 */
package ui.pager

import adapters.ItemsDiffCallback
import androidx.recyclerview.widget.DiffUtil
import binding.BindingContext
import callbacks.CallbackWrapper
import divlist.DivListBuilder
import listeners.LayoutChangeListener
import model.DivPagerData
import shared.CallbackHolder
import views.DivPagerView
import views.PagerIndicatorView

class PagerItemsUpdater(
    val pagerView: DivPagerView,
    val items: DivPagerData,
    val bindingContext: BindingContext
) : Function1<Any, Unit> {

    override fun invoke(divPager: Any) {
        val adapter =
            pagerView.viewPager.adapter as DivPagerAdapter?

        if (adapter != null) {
            val newPageDataList = DivListBuilder.buildItems(items, bindingContext.expressionResolver)
            val oldItems = adapter.items
            val oldSize = oldItems.size
            // Both counters are reset before dispatching, so they reflect only this diff.
            adapter.itemRemovalCount = 0
            val adapterPagerView = adapter.pagerView
            val currentItem = adapterPagerView.`getCurrentItem$div_release`()
            adapter.currentPosition = currentItem
            DiffUtil.calculateDiff(ItemsDiffCallback(oldItems, newPageDataList))
                .dispatchUpdatesTo(CallbackHolder(adapter, newPageDataList))
            adapter.updateVisibleItems()
            // If the diff removed as many items as there were, such as 3 of 3, the old index is
            // reused; otherwise the shifted currentPosition is selected.
            adapterPagerView.`setCurrentItem$div_release`(
                if (adapter.itemRemovalCount != oldSize) adapter.currentPosition else currentItem
            )
        }

        val countChangeListener = pagerView.`getPagerOnItemsCountChange$div_release`()
        if (countChangeListener != null) {
            val indicator = (countChangeListener as CallbackWrapper).target as PagerIndicatorView
            val style = indicator.style
            if (style != null) {
                indicator.applyStyle(style)
            }
        }

        pagerView.recyclerView?.scrollToPosition(pagerView.`getCurrentItem$div_release`())

        // A new listener is added on every call.
        pagerView.viewPager.addOnLayoutChangeListener(LayoutChangeListener(pagerView, 2))
    }
}
