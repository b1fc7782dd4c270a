package app.navigation

import com.google.gson.annotations.SerializedName

/**
 * A website category of navigateWebsite/home (the tabs of the recommend-websites screen).
 */
class CategoryItem {
    @SerializedName("id")
    var id: Long? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("image_url")
    var imageUrl: String? = null
}
