/*
 * Callback for the recommend screen, with the behaviour chosen by the kind fixed at construction.
 * Kind 0 answers a view click by calling onBackPressed, kind 1 receives the website list and kind
 * 2 receives the category list. Both list kinds stop the swipe refresh and pass the list to the
 * matching adapter through setList.
 */
package app.recommend

import android.view.View
import binding.RecommendWebsitesBinding
import app.browser.TypedValue2
import app.launch.ScreenUtils.dpToPx
import com.ixvoro.quick.browser.ui.recommend.RecommendWebsitesActivity
import com.ixvoro.quick.browser.ui.recommend.model.WebSiteCategory
import kotlin.math.ceil

class RecommendActionHandler(activity: RecommendWebsitesActivity, private val type: Int) :
    Function1<Any?, Any> {

    private val activity = activity

    override fun invoke(p1: Any?): Any {
        val arg = p1
        val source = activity
        when (type) {
            0 -> {
                arg as View
                source.onBackPressed()
            }
            1 -> {
                val detailList = arg as List<TypedValue2>?
                val headerBinding = source.binding as RecommendWebsitesBinding
                headerBinding.swipeRefresh.isRefreshing = false
                // detailList must not be null. indexOfLast returns -1 when no item has type 1.
                val headerIndex = detailList!!.indexOfLast { it.type == 1 }
                val headerBinding1 = source.binding as RecommendWebsitesBinding
                val recyclerView = headerBinding1.detailRecycler
                val adapter = recyclerView.adapter as DetailAdapter
                // Spacer height: the list height minus the rows that follow the last section header
                val rowCount = ceil((detailList.size - headerIndex - 2) / 2.0f).toInt()
                adapter.itemHeight =
                    (source.binding as RecommendWebsitesBinding).detailRecycler.height - dpToPx(60 + 44 * rowCount + 10 * (rowCount - 1))
                adapter.setList(detailList)
            }
            2 -> {
                val categoryList = arg as List<WebSiteCategory>
                val headerBinding = source.binding as RecommendWebsitesBinding
                headerBinding.swipeRefresh.isRefreshing = false
                val headerBinding1 = source.binding as RecommendWebsitesBinding
                val categoryAdapter = headerBinding1.categoryRecycler.adapter as CategoryAdapter
                // An empty list leaves selectedId unchanged. Otherwise the first category is
                // selected, and a null id is stored as 0.
                if (categoryList.size > 0) {
                    val firstId = categoryList.get(0).id
                    categoryAdapter.selectedId = firstId ?: 0L
                }
                categoryAdapter.setList(categoryList)
            }
            else -> {
                // RecommendWebsitesActivity.handleActionClick (the other version's action button) is not
                // in the build yet:
                /*
                arg as View
                source.handleActionClick()
                */
            }
        }
        return Unit
    }
}
