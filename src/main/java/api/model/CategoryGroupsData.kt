/*
 * Gson model for the category_list and groups arrays; each stays null when absent and only Gson
 * can fill it.
 */
package api.model

import app.navigation.CategoryItem
import app.navigation.GroupItem
import com.google.gson.annotations.SerializedName

/**
 * Category/groups from navigateWebsite/home
 */
class CategoryGroupsData {
    @SerializedName("category_list")
    var categoryList: ArrayList<CategoryItem>? = null
        private set

    @SerializedName("groups")
    var groups: ArrayList<GroupItem>? = null
        private set

}
