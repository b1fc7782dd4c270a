/*
 * Request body; Gson writes content and email, which are empty by default, and omits pictures when
 * it is null, since serializeNulls is off by default.
 */
package api.model

import com.google.gson.annotations.SerializedName

class FeedbackRequest(
    @SerializedName("content")
    private val content: String = "",

    @SerializedName("email")
    private val email: String = "",

    @SerializedName("pictures")
    private val pictures: Array<String>? = null
)
