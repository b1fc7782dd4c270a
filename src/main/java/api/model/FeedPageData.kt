/*
 * Page of News items with a token and optional media_info; takes an ArrayList but exposes a
 * read-only List.
 */
package api.model

import app.browser.News
import com.google.gson.annotations.SerializedName

class FeedPageData(
    @SerializedName("token")
    val token: String?,

    items: ArrayList<News>?
) {
    @SerializedName("media_info")
    val mediaInfo: MediaInfo? = null

    @SerializedName("items")
    val items: List<News>? = items
}
