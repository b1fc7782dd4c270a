/*
 * Gson model with a private news_id that defaults to 0 when absent.
 */
package api.model

import com.google.gson.annotations.SerializedName

class NewsIdHolder {
    @SerializedName("news_id")
    private var newsId: Long = 0
}
