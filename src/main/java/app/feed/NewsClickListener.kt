package app.feed

import android.view.View

class NewsClickListener(
    val owner: NewsAdapter,
    val item: CategoryItem,
    val mode: Int
) : (View) -> Unit {
    override fun invoke(it: View) {
        // Both modes send item.news to the same callback.
        when (mode) {
            0 -> {
                owner.onItemClick?.invoke(item.news)
            }
            else -> {
                owner.onItemClick?.invoke(item.news)
            }
        }
    }
}
