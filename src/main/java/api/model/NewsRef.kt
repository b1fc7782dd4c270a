/*
 * Gson model with one news_id, left at 0 when JSON omits it.
 */
package api.model

import com.google.gson.annotations.SerializedName

class NewsRef {
    @SerializedName("news_id")
    private val newsId: Long = 0
}
