/*
 * Gson model of upload details: bucket, host, token and target file path, plus exist, server time
 * and expiry.
 */
package api.model

import com.google.gson.annotations.SerializedName

class UploadCredentials {

    @SerializedName("bucket")
    private val bucket: String? = ""

    /**
     * This is a primitive Int, so a missing or null exist stays 0, unlike the nullable strings.
     */
    @SerializedName("exist")
    val exist: Int = 0

    @SerializedName("server_time")
    private val serverTime: Int = 0

    @SerializedName("file_path")
    val filePath: String? = ""

    @SerializedName("expire")
    private val expire: Long = 0

    @SerializedName("host")
    val host: String? = ""

    @SerializedName("token")
    val token: String? = ""
}
