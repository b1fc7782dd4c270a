/*
 * Gson model of the page location recorded with a captured XHR. Only host, href and pathname are
 * public, and parseXhrResource reads only href.
 */
package app.data.sync

import com.google.gson.annotations.SerializedName

/**
 * ancestorOrigins is typed Any, so Gson fills it with whatever JSON shape arrives: a map, a list
 * or a primitive.
 */
data class XHRLocationModel(
    @SerializedName("ancestorOrigins") private val ancestorOrigins: Any,
    @SerializedName("hash") private val hash: String,
    @SerializedName("host") val host: String,
    @SerializedName("hostname") private val hostname: String,
    @SerializedName("href") val href: String,
    @SerializedName("origin") private val origin: String,
    @SerializedName("pathname") val pathname: String,
    @SerializedName("port") private val port: String,
    @SerializedName("protocol") private val protocol: String,
    @SerializedName("search") private val search: String
)
