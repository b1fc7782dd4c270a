/*
 * Gson model of one site with icon_url, url and name; the id field is private.
 */
package api.model

import com.google.gson.annotations.SerializedName

class Website {

    @SerializedName("id")
    private val id: Long? = null

    @SerializedName("icon_url")
    val iconUrl: String? = null

    @SerializedName("url")
    val url: String? = null

    @SerializedName("name")
    val name: String? = null
}
