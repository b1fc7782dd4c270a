package app.recommend

import android.view.View
import app.browser.TypedValue2
import com.ixvoro.quick.browser.ui.recommend.RecommendWebsitesActivity
import com.ixvoro.quick.browser.ui.recommend.model.WebSiteCategory
import com.ixvoro.quick.browser.ui.recommend.model.WebSiteGroup

/**
 * A tap on a category tab: selects it and scrolls the detail list to that category's header, and
 * the tab row to the tab.
 */
class CategoryClickHandler(
    private val adapter: CategoryAdapter,
    private val holder: CategoryViewHolder,
    private val activity: RecommendWebsitesActivity
) : Function1<Any?, Any> {

    override fun invoke(p1: Any?): Any {
        p1 as View
        val category = adapter.items.getOrNull(holder.layoutPosition) as WebSiteCategory? ?: return Unit
        // A null category id matches nothing, so neither list scrolls.
        val target = category.id ?: return Unit
        val details = (activity.binding.detailRecycler.adapter as DetailAdapter).items
        // Only the first matching header is used.
        val index = details.indexOfFirst { it is WebSiteGroup && (it as TypedValue2).type == 1 && it.id == target }
        if (index >= 0) {
            adapter.selectedId = target
            activity.binding.detailRecycler.smoothScrollToPosition(index)
            activity.binding.categoryRecycler.smoothScrollToPosition(holder.layoutPosition)
            adapter.notifyDataSetChanged()
        }
        return Unit
    }
}
