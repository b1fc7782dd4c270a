/*
 * Request body whose private field Gson still writes as fcm_token; it defaults to an empty string.
 */
package api.model

import com.google.gson.annotations.SerializedName

class FcmTokenRequest(
    @SerializedName("fcm_token")
    private val fcmToken: String? = ""
)
