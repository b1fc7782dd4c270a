/*
 * Holds the user object and login_token of a login reply in private fields filled by Gson.
 */
package api.model

import app.startup2.UserInfo
import com.google.gson.annotations.SerializedName

/**
 * Login response data
 */
class LoginResponse {
    @SerializedName("user")
    private var user: UserInfo? = null

    @SerializedName("login_token")
    private var loginToken: String? = null
}
