package api.model

import com.google.gson.annotations.SerializedName

/**
 * Page by time request parameters
 */
class PagedTimeRequest(
    @SerializedName("start_time")
    private var startTime: Long? = null,

    @SerializedName("page_no")
    private var pageNo: Int? = null
)
