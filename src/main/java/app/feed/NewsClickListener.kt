package app.feed

import android.view.View

class NewsClickListener(
    val owner: NewsAdapter,
    val item: CategoryItem,
    val mode: Int
) : (View) -> Unit {
    override fun invoke(it: View) {
        // Both modes send item.news to the same callback, the one that opens a news (as NewsLinkSpan's).
        when (mode) {
            0 -> {
                owner.onItemLongClick?.invoke(item.news)
            }
            else -> {
                owner.onItemLongClick?.invoke(item.news)
            }
        }
    }
}
