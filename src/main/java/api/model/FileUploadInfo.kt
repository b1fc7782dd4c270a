package api.model

import com.google.gson.annotations.SerializedName

/**
 * fileKey is sent as file_hash.
 */
class FileUploadInfo(
    @SerializedName("apply")
    private val apply: Int = 0,

    @SerializedName("file_type")
    private val fileType: Int = 0,

    @SerializedName("file_hash")
    private val fileKey: String = "",

    @SerializedName("file_name")
    private val fileName: String = ""
)
