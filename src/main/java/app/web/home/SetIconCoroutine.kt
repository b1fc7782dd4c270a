/*
 * Draws a home tile as the uppercased first letter of item2 over its slot background. When
 * tabState is present, it switches to an image that Glide loads from tabState.url, and
 * IconLoadListener restores the letter if that load fails.
 */
package app.web.home

import android.view.View
import app.browser.CardItem
import app.browser.TabState
import app.launch.getIconResId
import com.bumptech.glide.Glide
import java.util.Locale

fun setIcon(
    item2: String,
    holder: ItemViewHolder,
    item: CardItem,
    item3: String,
    tabState: TabState?,
    adapter: ItemAdapter
) {
    val current = "" + item2.take(1).uppercase(Locale.ROOT)
    holder.binding.title.visibility = View.VISIBLE
    // Resetting the tag makes any listener still running for an earlier URL ignore its result.
    holder.binding.image.tag = "none"
    holder.binding.image.visibility = View.GONE
    holder.binding.frame.setBackgroundResource(getIconResId(item.slot))
    holder.binding.title.text = current

    // Without state the tile keeps the letter; for example, "mail" shows "M".
    if (tabState == null) return
    val item4 = tabState.url
   
    holder.binding.title.visibility = View.GONE
    holder.binding.image.visibility = View.VISIBLE
    holder.binding.image.tag = item4
    holder.binding.image.tag.toString()
    Glide.with(adapter.context)
        .load(item4)
        .listener(IconLoadListener(item4, holder, item3, item2))
        .into(holder.binding.image)
}
