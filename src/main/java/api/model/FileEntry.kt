/*
 * Gson-serialized pair of file_key and path, both defaulting to empty strings.
 */
package api.model

import com.google.gson.annotations.SerializedName

class FileEntry(
    @SerializedName("file_key")
    private val fileKey: String = "",

    @SerializedName("path")
    private val path: String = ""
)
