/*
 * Mutable Gson model of a session: UserInfo, extra history and bookmarks in more, and a
 * user_token.
 */
package api.model

import com.google.gson.annotations.SerializedName
import app.startup2.UserInfo

class UserSession {

    @SerializedName("user")
    var user: UserInfo? = null

    @SerializedName("more")
    var more: UserHistoryAndBookmarks? = null

    @SerializedName("user_token")
    var userToken: String? = ""
}
