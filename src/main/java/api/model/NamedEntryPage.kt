/*
 * Gson page holding a start_time value and a list of NamedEntry items.
 */
package api.model

import com.google.gson.annotations.SerializedName

class NamedEntryPage {

    @SerializedName("start_time")
    var startTime: Long? = null

    @SerializedName("list")
    var list: ArrayList<NamedEntry>? = null
}
