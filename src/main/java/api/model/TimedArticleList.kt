/*
 * Gson list of ResourceItem entries with a start_time that defaults to 0.
 */
package api.model

import com.google.gson.annotations.SerializedName

class TimedArticleList {

    @SerializedName("list")
    var list: ArrayList<ResourceItem>? = null

    @SerializedName("start_time")
    var startTime: Long? = 0
}
