/*
 * Gson model for a named URL entry with uuid, parent_id and timestamps; delete_flag and type start
 * at 0, so they stay 0 when absent.
 */
package api.model

import com.google.gson.annotations.SerializedName

/**
 * Resource item data model
 */
class ResourceItem {
    @SerializedName("uuid")
    var uuid: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("icon_url")
    private var iconUrl: String? = null

    @SerializedName("url")
    var url: String? = null

    @SerializedName("parent_id")
    var parentId: String? = null

    @SerializedName("update_time")
    var updateTime: Long? = null

    @SerializedName("create_time")
    var createTime: Long? = null

    @SerializedName("delete_flag")
    var deleteFlag: Int? = 0

    @SerializedName("type")
    var type: Int? = 0

    /**
     * Sets icon_url to an empty string rather than null, so Gson's default serialization still
     * writes the key.
     */
    fun clearIconUrl() {
        this.iconUrl = ""
    }

}
