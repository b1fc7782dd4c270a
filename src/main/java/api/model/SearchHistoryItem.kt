/*
 * Gson model of a named search entry with its create_time; both fields are private and default to
 * 0 and an empty string.
 */
package api.model

import com.google.gson.annotations.SerializedName

class SearchHistoryItem {

    @SerializedName("create_time")
    private val createTime: Long = 0

    @SerializedName("name")
    private val name: String = ""
}
