/*
 * Mutable Gson record of a set entry with uuid, name, delete_flag, icon, url and create_time.
 */
package api.model

import com.google.gson.annotations.SerializedName

class SetRecord {

    @SerializedName("uuid")
    var uuid: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("delete_flag")
    var deleteFlag: Int? = 0

    /**
     * The defaults here are empty strings and zeros, yet uuid and name start as null.
     */
    @SerializedName("icon_url")
    var iconUrl: String? = ""

    @SerializedName("url")
    var url: String? = ""

    @SerializedName("create_time")
    var createTime: Long? = 0
}
