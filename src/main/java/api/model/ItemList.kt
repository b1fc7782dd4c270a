/*
 * Gson model holding the nullable list of strings under "items".
 */
package api.model

import com.google.gson.annotations.SerializedName

class ItemList {
    @SerializedName("items")
    val items: MutableList<String?>? = null
}
