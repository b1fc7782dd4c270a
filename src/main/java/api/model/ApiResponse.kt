/*
 * Gson-mapped envelope with a numeric code and typed data payload; setData stores a FeedPageData
 * through an unchecked cast to T.
 */
package api.model

import com.google.gson.annotations.SerializedName

/**
 * Unified API response wrapper
 */
class ApiResponse<T> {
    @SerializedName("code")
    var code: Int = 0
        private set

    @SerializedName("data")
    var data: T? = null
        private set


    constructor()

    fun setData(feedPageData: FeedPageData?) {
        this.data = feedPageData as T?
    }
}
