package app.facebook

import app.account.AuthAccount
import app.auth.ProfileChangeTracker
import app.browser.MultiTypeHolder
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.Profile
import com.facebook.login.widget.LoginButton

/**
 * Facebook sign-in of the login screen (LoginViewListener kind 2): the login button that the page
 * clicks, its callback manager, the profile tracker, the picture size, and callback
 * (MultiTypeHolder kind 15), which signs the account in at the backend.
 */
class FacebookLoginHelper {
    var callback: Any? = null
    var callbackManager: CallbackManager? = null
    var loginButton: LoginButton? = null
    var profileTracker: ProfileChangeTracker? = null
    var pictureWidth = 0
    var pictureHeight = 0

    /** Hands the signed-in account, with the profile's name and picture when known, to callback. */
    fun signIn(accessToken: AccessToken, profile: Profile?, width: Int, height: Int) {
        val account = AuthAccount()
        account.accessToken = accessToken.token
        account.accountId = accessToken.userId
        account.accountName = profile?.name
        account.accountPhoto = profile?.getProfilePictureUri(width, height)?.toString()
        (callback as MultiTypeHolder).startSignIn(account)
    }
}
