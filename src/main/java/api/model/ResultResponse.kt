/*
 * Generic reply with a private result string that starts empty rather than null.
 */
package api.model

import com.google.gson.annotations.SerializedName

/**
 * Standard result response
 */
class ResultResponse {
    @SerializedName("result")
    private var result: String? = ""
}
