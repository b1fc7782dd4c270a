/*
 * Gson TypeToken for a map of string-to-string maps, used when parsing.
 */
package app.cache

import android.util.ArrayMap
import com.google.gson.reflect.TypeToken

class AssetMapType : TypeToken<ArrayMap<String, ArrayMap<String, String>>>()
