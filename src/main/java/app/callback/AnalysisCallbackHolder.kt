package app.callback

import app.facebook.FacebookLoginHelper
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.Profile
import com.facebook.login.LoginResult

/**
 * The login button's result (kind 7, target a FacebookLoginHelper): a sign-in whose profile is
 * known signs the account in with the picture in the given size; without one the profile tracker
 * does it when the profile arrives. A cancel or an error leaves the page as it is.
 */
class AnalysisCallbackHolder(
    private val pictureWidth: Int,
    private val pictureHeight: Int,
    val kind: Int,
    private val target: Any?
) : FacebookCallback<LoginResult> {

    override fun onSuccess(result: LoginResult) {
        val profile = Profile.getCurrentProfile() ?: return
        (target as FacebookLoginHelper).signIn(result.accessToken, profile, pictureWidth, pictureHeight)
    }

    override fun onCancel() {
    }

    override fun onError(error: FacebookException) {
        error.printStackTrace()
    }
}
