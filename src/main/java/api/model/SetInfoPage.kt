/*
 * Gson page of SetInfo items with the page's start_time, which is null when absent.
 */
package api.model

import com.google.gson.annotations.SerializedName

class SetInfoPage {

    @SerializedName("start_time")
    var startTime: Long? = null

    @SerializedName("list")
    var list: ArrayList<SetInfo>? = null
}
