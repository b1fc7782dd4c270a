/*
 * Gson model of the user object inside the cached enter response. Defaults apply when a key is
 * absent, but an explicit JSON null sets the field to null.
 */
package app.startup2

import com.google.gson.annotations.SerializedName

class UserInfo {
    @SerializedName(value = "user_type")
    var userType: Int? = 0
    /**
     * StartupManager.getEnterRespId returns -1 when this is null or no session is cached.
     */
    @SerializedName(value = "id")
    var userId: Long? = 0L
    @SerializedName(value = "new_user_flag")
    var newUserFlag: Int? = 0
    @SerializedName(value = "third_account_photo")
    var thirdAccountPhoto: String? = ""
    @SerializedName(value = "third_account_name")
    var thirdAccountName: String? = ""
    @SerializedName(value = "third_account_id")
    var thirdAccountId: String? = ""
    @SerializedName(value = "third_token")
    var thirdToken: String? = ""
    @SerializedName(value = "third_email")
    var thirdEmail: String? = ""
    @SerializedName(value = "fcm_token")
    var fcmToken: String? = ""
}
