/*
 * Body for topNews/list with a token and a nullable large flag.
 */
package api.model

import com.google.gson.annotations.SerializedName

class TopNewsListRequest {
    @SerializedName("token")
    var token: String? = null

    @SerializedName("large")
    var large: Int? = null
}
