/*
 * Gson model of two URL strings; only tryDownload is exposed, and gcs_http stays private.
 */
package api.model

import com.google.gson.annotations.SerializedName

class DownloadUrls {

    @SerializedName("gcs_http")
    private val gcsHttp: String? = null

    @SerializedName("try_download")
    val tryDownload: String? = null
}
