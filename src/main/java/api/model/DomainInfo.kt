/*
 * Gson model for one domain entry; type is private, so only Gson reflection reads it.
 */
package api.model

import com.google.gson.annotations.SerializedName

class DomainInfo {

    @SerializedName("type")
    private val type: Int? = 0

    @SerializedName("domain")
    val domain: String? = null

    @SerializedName("name")
    val name: String? = null
}
