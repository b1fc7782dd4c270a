/*
 * Gson holder for string-keyed maps of string lists, serialized as "list".
 */
package app.cache

import android.util.ArrayMap
import com.google.gson.annotations.SerializedName

data class AssetListHolder(
  @SerializedName("list")
  var list: ArrayMap<String, ArrayMap<String, List<String>>> = ArrayMap()
) {
  override fun toString(): String = ""
}
