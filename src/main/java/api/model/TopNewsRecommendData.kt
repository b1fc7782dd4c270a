/*
 * Recommend reply: items is readable but set only by Gson, while the returned token stays private.
 */
package api.model

import app.browser.News
import com.google.gson.annotations.SerializedName

/**
 * Recommended top news response data
 */
class TopNewsRecommendData {
    @SerializedName("items")
    var items: ArrayList<News>? = null
        private set

    @SerializedName("token")
    private var token: String? = null

}
