/*
 * Mutable Gson model of one set: id, name, icon and target URLs, a description and an index.
 */
package api.model

import com.google.gson.annotations.SerializedName

class SetInfo {

    @SerializedName("id")
    var id: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("icon_url")
    var iconUrl: String? = null

    @SerializedName("url")
    var url: String? = null

    @SerializedName("desc")
    var desc: String? = null

    /**
     * This is a nullable Int, so a missing index stays null rather than 0.
     */
    @SerializedName("index")
    var index: Int? = null
}
