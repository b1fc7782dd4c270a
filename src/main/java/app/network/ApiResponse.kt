/*
 * Gson model of a response envelope with a numeric code and msg text.
 */
package app.network

import com.google.gson.annotations.SerializedName

class ApiResponse {
    @SerializedName("code")
    val code: Int = 0

    @SerializedName("msg")
    private val msg: String? = null
}
