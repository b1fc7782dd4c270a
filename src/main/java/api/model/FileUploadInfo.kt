package api.model

import com.google.gson.annotations.SerializedName

/**
 * fileKey is sent as file_hash; fileType, outside the constructor, stays 0.
 */
class FileUploadInfo(
    @SerializedName("apply")
    private val apply: Int = 0,

    @SerializedName("file_hash")
    private val fileKey: String = "",

    @SerializedName("file_name")
    private val fileName: String = ""
) {

    @SerializedName("file_type")
    private val fileType: Int = 0
}
