/*
 * Wraps user_power_info as a VipStatus that callers can read and only Gson sets.
 */
package api.model

import com.google.gson.annotations.SerializedName

/**
 * User power info response
 */
class UserPowerResponse {
    @SerializedName("user_power_info")
    var userPowerInfo: VipStatus? = null
        private set

}
