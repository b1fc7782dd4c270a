/*
 * Body for topNews/listV2 carrying only a token, null by default.
 */
package api.model

import com.google.gson.annotations.SerializedName

class TopNewsListV2Request {
    @SerializedName("token")
    var token: String? = null
}
