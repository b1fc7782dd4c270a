package app.news

import app.browser.News
import com.google.gson.annotations.SerializedName

/**
 * One page of news from topNews/list, topNews/listV2 and searchByCategoryV2. nextCursor is the
 * token to send for the following page; it is null or empty on the last page.
 */
class NewsListResponse(
    @SerializedName("items")
    var items: List<News>?
) {
    @SerializedName("token")
    var nextCursor: String? = null
}
