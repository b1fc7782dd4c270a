package api.model

import com.google.gson.annotations.SerializedName

/**
 * Request for fetching news info detail
 */
class NewsIdRequest {
    /**
     * A primitive long is always serialised, so the no-arg constructor sends news_id 0 rather than
     * leaving it out.
     */
    @SerializedName("news_id")
    var newsId: Long = 0

    constructor()
    
    constructor(newsId: Long) {
        this.newsId = newsId
    }
}
