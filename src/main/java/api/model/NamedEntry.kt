/*
 * Gson model of a name with its create_time; both are null when absent.
 */
package api.model

import com.google.gson.annotations.SerializedName

class NamedEntry {

    @SerializedName("name")
    var name: String? = null

    @SerializedName("create_time")
    var createTime: Long? = null
}
