/*
 * Gson model of one captured XHR exchange, bundling its page location, request and response.
 */
package app.data.sync

import com.google.gson.annotations.SerializedName

/**
 * T types response.content. Read through the wildcard token, content becomes an untyped JSON tree.
 */
data class XHRResourceModel<T>(
    @SerializedName("location") val location: XHRLocationModel,
    @SerializedName("request") val request: XHRRequestModel,
    @SerializedName("response") val response: XHRResponseModel<T>,
    @SerializedName("duration") private val duration: Int,
    @SerializedName("type") private val type: String
)
