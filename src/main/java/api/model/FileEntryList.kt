/*
 * Request body wrapping FileEntry items under content; the default empty list serializes as [].
 */
package api.model

import com.google.gson.annotations.SerializedName

class FileEntryList(
    @SerializedName("content")
    private val content: List<FileEntry> = emptyList()
)
