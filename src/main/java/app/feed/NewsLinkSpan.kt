/*
 * Makes a clickable span that opens the item's news through the adapter's onItemLongClick
 * callback. It draws its text in a fixed color with the default underline turned off.
 */
package app.feed

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat

class NewsLinkSpan(
    val owner: NewsAdapter,
    val item: CategoryItem
) : ClickableSpan() {
    override fun onClick(textView: View) {
        owner.onItemLongClick?.invoke(item.news)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
        ds.setColor(ContextCompat.getColor(owner.context, 2131099780))
    }
}
