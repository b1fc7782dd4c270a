package app.json

import android.graphics.Bitmap
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes

/**
 * The key-value store's Gson (LazyValueFactory kind 22) leaves out bitmaps: a tab's thumbnail
 * (ShotEntry.bitmap) is kept in its own file or in memory, and the tab list is stored without it.
 */
class GsonExclusionStrategy : ExclusionStrategy {
    override fun shouldSkipField(f: FieldAttributes): Boolean = f.declaredClass == Bitmap::class.java

    override fun shouldSkipClass(clazz: Class<*>): Boolean = false
}
