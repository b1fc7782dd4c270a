/*
 * TokenRequest body adding a filter_news_ids list, null by default.
 */
package api.model

import com.google.gson.annotations.SerializedName

class ShortVideoRecommendRequest : TokenRequest() {
    @SerializedName("filter_news_ids")
    private var filterNewsIds: MutableList<Long?>? = null
}
