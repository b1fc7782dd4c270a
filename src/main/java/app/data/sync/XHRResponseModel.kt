/*
 * Gson model of the captured response. Only content, typed by T, is public; headers, status and
 * contentType stay private.
 */
package app.data.sync

import com.google.gson.annotations.SerializedName

data class XHRResponseModel<T>(
    @SerializedName("content") val content: T,
    @SerializedName("contentType") private val contentType: String,
    @SerializedName("headers") private val headers: Map<String, String>,
    @SerializedName("status") private val status: Int
)
