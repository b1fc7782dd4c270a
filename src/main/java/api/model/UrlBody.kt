/*
 * Request body carrying one url; Gson omits the key when url is null.
 */
package api.model

import com.google.gson.annotations.SerializedName

class UrlBody(
    @SerializedName("url")
    private val url: String? = null
)
