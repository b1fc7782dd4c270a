package app.news

import app.browser.ItemId
import app.browser.ui2.AbstractNewsActivity
import app.event.EventBus
import app.launch.KeyValueStore
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.db.BrowserDB
import kotlinx.coroutines.CoroutineScope

/**
 * Builds the search screen's category list. It starts from the defaults or the stored selection,
 * puts two fixed entries in front, and then filters the result against the category table.
 */
class NewsCategoryLoader(
    @JvmField val context: AbstractNewsActivity,
    @JvmField val viewModel: NewsSearchViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val act = context
        var localCat = arrayListOf(
            ItemId(1L, 101L, act.getString(R.string.news_category_international), 11990, false),
            ItemId(3L, 301L, act.getString(R.string.news_category_politics), 1900, false),
            ItemId(5L, 501L, act.getString(R.string.news_category_entertainment), 501, false),
            ItemId(24L, 2401L, act.getString(R.string.news_category_vietnam), 599, false),
            ItemId(20L, 2001L, act.getString(R.string.news_category_society), 1199, false),
            ItemId(18L, 1802L, act.getString(R.string.news_category_technology), 1488, false),
            ItemId(4L, 401L, act.getString(R.string.news_category_sport), 899, false)
        )
        // When UPDATE_CATEGORY is set, the defaults overwrite the stored selection. The flag is
        // then cleared, so the overwrite happens once each time the flag is set.
        if (KeyValueStore.getBoolean("UPDATE_CATEGORY", false)) {
            KeyValueStore.putJson(localCat, "SELECT_NEWS_CATEGORY")
            KeyValueStore.putValue(false, "UPDATE_CATEGORY")
        } else {
            // With no stored selection, the defaults are saved. A stored value that reads back as
            // null leaves the defaults in use.
            if (KeyValueStore.hasKey("SELECT_NEWS_CATEGORY")) {
                val stored = KeyValueStore.getObjectByType("SELECT_NEWS_CATEGORY", NewsInfoListTypeToken()) as ArrayList<ItemId>?
                if (stored != null) {
                    // Copied into a new list before the two fixed entries are inserted at its
                    // head.
                    localCat = ArrayList(stored)
                }
            } else {
                KeyValueStore.putJson(localCat, "SELECT_NEWS_CATEGORY")
            }
        }
        val cat1 = ItemId(0L, 0L, act.getString(R.string.all), 9999, false)
        val cat2 = ItemId(0L, 99999L, act.getString(R.string.collections_and_saves), 11111, false)
        // Order matters: cat2 goes in at 0, then cat1 at 1, giving [cat2, cat1, rest...].
        localCat.add(0, cat2)
        localCat.add(1, cat1)
        // The filter below keeps any item whose id equals this value, even if the table has no
        // matching id.
        EventBus.savedCategoryId = 99999L
        val ids: List<ItemId>? = BrowserDB.getInstance().getBookmarkHost().getAll()
        // With stored categories, only those matching a stored id (or the saved category) are kept.
        // A null or empty id list keeps every item unchanged.
        val finalCat = localCat.filter { item ->
            ids.isNullOrEmpty() || ids.any { saved -> saved.id == item.id || EventBus.savedCategoryId == item.id }
        }
        // Posts a new list, so observers never hold finalCat itself.
        viewModel.categoryLive.postValue(ArrayList(finalCat))
    }
}
