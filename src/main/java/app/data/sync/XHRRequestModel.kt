/*
 * Gson model of the captured outgoing request, with only content and method exposed.
 */
package app.data.sync

import com.google.gson.annotations.SerializedName

/**
 * content is nullable Any, so it holds any JSON body shape, or null.
 */
data class XHRRequestModel(
    @SerializedName("content") val content: Any?,
    @SerializedName("contentType") private val contentType: String,
    @SerializedName("async") private val async: Boolean,
    @SerializedName("headers") private val headers: Map<String, String>,
    @SerializedName("method") val method: String,
    @SerializedName("url") private val url: String
)
