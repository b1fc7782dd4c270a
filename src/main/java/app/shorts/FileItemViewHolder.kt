package app.shorts

import androidx.collection.LruCache
import app.dialog2.EventLiveData
import app.launch.KeyValueStore

/**
 * The user's likes of short videos, by link: kept in memory, saved as JSON under "RoVhndAUoE", and
 * announced through [likedChanges] so every list showing the item follows a toggle.
 */
object FileItemViewHolder {

    /** Liked flags by link path, read once from the store on first use. */
    val likedMap: LruCache<String, Boolean> = LruCache<String, Boolean>(1000).also { map ->
        @Suppress("UNCHECKED_CAST")
        val saved = KeyValueStore.getObjectByType("RoVhndAUoE", BooleanMapType()) as Map<String, Boolean?>?
        saved?.forEach { (link, liked) -> if (liked != null) map.put(link, liked) }
    }

    /** (link path, liked) after each toggle. */
    val likedChanges = EventLiveData<Pair<String, Boolean>>()
}
