/*
 * Body for theLink/request; all five fields default to empty strings, so Gson writes every key
 * even when a field is unset.
 */
package api.model

import com.google.gson.annotations.SerializedName

class TheLinkRequest {
    @SerializedName("request_link")
    var requestLink: String? = ""

    @SerializedName("channel")
    var channel: String? = ""

    @SerializedName("campaign")
    var campaign: String? = ""

    @SerializedName("af_link")
    var afLink: String? = ""

    @SerializedName("af_channel")
    var afChannel: String? = ""
}
