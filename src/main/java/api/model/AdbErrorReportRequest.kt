package api.model

import com.google.gson.annotations.SerializedName

/**
 * Request for reporting ADB error
 */
class AdbErrorReportRequest(
    @SerializedName("url")
    private val url: String
)
