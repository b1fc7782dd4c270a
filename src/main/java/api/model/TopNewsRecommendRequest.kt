/*
 * Body for topNews/recommend: filter_news_ids comes from the constructor, defaulting to null, and
 * the private token stays null.
 */
package api.model

import com.google.gson.annotations.SerializedName

/**
 * Request for recommended top news
 */
class TopNewsRecommendRequest(
    @SerializedName("filter_news_ids")
    private var filterNewsIds: ArrayList<Long>? = null
) {
    @SerializedName("token")
    private var token: String? = null
}
