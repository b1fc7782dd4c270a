/*
 * For a non-empty URL, fetches the tile's state with safeUrlFetch on the IO dispatcher, then
 * applies it with setIcon on the main thread, because setIcon changes views. An empty URL leaves
 * the tile unchanged.
 */
package app.web.home

import android.text.TextUtils
import app.browser.CardItem
import app.launch.safeUrlFetch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadIcon(
    item3: String, item2: String, holder: ItemViewHolder, item: CardItem,
    adapter: ItemAdapter
) {

    if (!TextUtils.isEmpty(item3)) {
        val tabState = withContext(Dispatchers.IO) {
            item3.safeUrlFetch()
        }
        withContext(Dispatchers.Main) {
            setIcon(item2, holder, item, item3, tabState, adapter)
        }
    }
}
