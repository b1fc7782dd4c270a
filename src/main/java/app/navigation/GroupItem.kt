package app.navigation

import api.model.Website
import com.google.gson.annotations.SerializedName

/**
 * The websites of one category of navigateWebsite/home; categoryId is a CategoryItem id.
 */
class GroupItem {
    @SerializedName("category_id")
    var categoryId: Long? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("websites")
    var websites: ArrayList<Website>? = null
}
