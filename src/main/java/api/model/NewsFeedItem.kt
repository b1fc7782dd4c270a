/*
 * Gson model pairing an integer item_type, default 0, with an optional News payload.
 */
package api.model

import app.browser.News
import com.google.gson.annotations.SerializedName

class NewsFeedItem {

    @SerializedName("item_type")
    val itemType: Int = 0

    @SerializedName("news_item")
    val newsItem: News? = null
}
