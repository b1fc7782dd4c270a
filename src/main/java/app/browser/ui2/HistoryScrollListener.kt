/*
 * Requests the next page when the user scrolls down near the end of the list.
 */
package app.browser.ui2

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class HistoryScrollListener(val owner: AbstractNewsActivity2) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (dy > 0) {
            // 向下滑动
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val totalItemCount = layoutManager.itemCount
            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
            // 判断是否接近底部
            if (!owner.loading && (lastVisibleItemPosition >= totalItemCount - 5)) {
                // 触发加载更多逻辑
                owner.reload(firstPage = false)
            }
        }
    }
}
