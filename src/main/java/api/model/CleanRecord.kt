/*
 * Gson-mapped record whose numeric fields default to 0, while its SetRecord list stays null when
 * the list key is absent.
 */
package api.model

import com.google.gson.annotations.SerializedName

class CleanRecord {

    @SerializedName("start_time")
    var startTime: Long? = 0

    @SerializedName("clean_flag")
    var cleanFlag: Int? = 0

    @SerializedName("clean_time")
    var cleanTime: Long? = 0

    @SerializedName("list")
    var list: ArrayList<SetRecord>? = null
}
