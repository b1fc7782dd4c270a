/*
 * Handles the login screen's actions, chosen by kind. Kind 0 goes back, kind 1 starts Google
 * sign-in and kind 2 starts Facebook sign-in. Any other kind shows or hides the loading dialog.
 * Both sign-in paths end in viewModel.startLogin with an AuthAccount, which sends the backend
 * request.
 */
package app.sync

import android.content.IntentFilter
import app.account.AuthAccount
import app.auth.GoogleSignInHelper
import app.auth.ProfileChangeTracker
import app.browser.ActionHolder
import app.browser.MultiTypeHolder
import app.callback.AnalysisCallbackHolder
import app.dialog2.LoadingDialog
import app.facebook.FacebookLoginHelper
import app.launch.AppScope
import app.savedstate.LifecycleObserverAdapter
import app.launch.showToastMessage
import app.util.NetworkUtils
import com.ixvoro.quick.browser.ui.mine.login.LoginActivity
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.Profile
import com.facebook.login.widget.LoginButton
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions

class LoginViewListener(
    private val activity: LoginActivity,
    private val kind: Int
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        val activity = this.activity
        when (kind) {
            0 -> activity.onBackPressed()
            1 -> {
                val viewModel = activity.viewModel
                // With no connection, only a toast is shown and no sign-in starts.
                if (!NetworkUtils.isConnected()) {
                    showToastMessage(activity.getString(2131952505))
                } else {
                    val serverClientId = activity.getString(2131952135)
                    // The account signs in at the backend as type 1; none (cancelled) closes the
                    // loading dialog.
                    val onResult: (AuthAccount?) -> Unit = { account ->
                        if (account != null) viewModel.startLogin(activity, 1, account) else viewModel.onResult?.invoke(false)
                    }
                    // A new helper is made on each tap and kept in the view model, so the later
                    // result reaches the latest callback.
                    val googleSignIn = GoogleSignInHelper()
                    googleSignIn.callback = onResult
                    viewModel.googleSignIn = googleSignIn
                    var client = googleSignIn.client
                    // Without a client, one is built that asks for an ID token for the server
                    // client id and for the email. An existing client has its access revoked
                    // before the sign-in screen opens.
                    if (client == null) {
                        val options1 = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestIdToken(serverClientId ?: "")
                            .requestEmail()
                            .build()
                        client = GoogleSignIn.getClient(activity, options1)
                    } else {
                        client.revokeAccess()
                    }
                    // The sign-in result comes back to the activity with request code 1436.
                    activity.startActivityForResult(client.signInIntent, 1436)
                    val onResult2 = viewModel.onResult
                    // Once the sign-in screen is launched, onResult gets true. The false sent on a
                    // cancel or after the backend replies pairs with it.
                    if (onResult2 != null) {
                        onResult2.invoke(true)
                    }
                }
            }

            2 -> {
                val viewModel = activity.viewModel
                if (!NetworkUtils.isConnected()) {
                    showToastMessage(activity.getString(2131952505))
                } else {
                    // The Facebook helper, its receiver and its button callback are set up once
                    // per activity, and later taps on the same activity reuse them.
                    if (viewModel.facebookLogin?.loginButton?.context !== activity) {
                        // The size is 50 dp in pixels and is used for both the width and height of
                        // the profile picture.
                        val pictureSize = with(AppScope) { 50.dpToPx() }
                        val facebookLogin = FacebookLoginHelper()
                        val cb = MultiTypeHolder(15, viewModel, activity)
                        facebookLogin.callback = cb
                        val adapter = LifecycleObserverAdapter(facebookLogin, 12)
                        // The adapter watches the activity's lifecycle on the helper's behalf.
                        activity.lifecycle.addObserver(adapter)
                        // The callback manager must exist before the button callback is registered
                        // below; otherwise no callback gets registered.
                        facebookLogin.callbackManager = CallbackManager.Factory.create()
                        facebookLogin.pictureHeight = pictureSize
                        facebookLogin.pictureWidth = pictureSize
                        val profileTracker = ProfileChangeTracker(
                            pictureSize,
                            pictureSize,
                            facebookLogin)
                        facebookLogin.profileTracker = profileTracker
                        // The isTracking flag keeps the profile-change receiver from being
                        // registered twice.
                        if (!profileTracker.isTracking) {
                            val intentFilter = IntentFilter()
                            intentFilter.addAction("com.facebook.sdk.ACTION_CURRENT_PROFILE_CHANGED")
                            profileTracker.broadcastManager.registerReceiver(profileTracker.receiver, intentFilter)
                            profileTracker.isTracking = true
                        }
                        // The button is built in code and never placed in a layout. It is used
                        // only through performClick.
                        val loginButton = LoginButton(activity)
                        facebookLogin.loginButton = loginButton
                        loginButton.setPermissions("public_profile")
                        val callbackManager = facebookLogin.callbackManager
                        if (callbackManager != null) {
                            val button = facebookLogin.loginButton
                            if (button != null) {
                                val facebookCallback = AnalysisCallbackHolder(
                                    pictureSize,
                                    pictureSize,
                                    7,
                                    facebookLogin)
                                button.registerCallback(callbackManager, facebookCallback)
                            }
                        }
                        viewModel.facebookLogin = facebookLogin
                    }
                    val facebookHelper = viewModel.facebookLogin
                    if (facebookHelper != null) {
                        // If a Facebook token already exists, the button is skipped and sign-in
                        // starts straight away with the token and user id. When there is a current
                        // profile, its name and a picture URI of the stored size are added too.
                        val accessToken = AccessToken.getCurrentAccessToken()
                        if (accessToken != null) {
                            val userInfo = AuthAccount()
                            userInfo.accessToken = accessToken.token
                            userInfo.accountId = accessToken.userId
                            val profile = Profile.getCurrentProfile()
                            if (profile != null) {
                                userInfo.accountName = profile.name
                                val pictureUri = profile.getProfilePictureUri(
                                    facebookHelper.pictureWidth,
                                    facebookHelper.pictureHeight)
                                userInfo.accountPhoto = if (pictureUri != null) pictureUri.toString() else null
                            }
                            (facebookHelper.callback as MultiTypeHolder).startSignIn(userInfo)
                        } else {
                            // Without a token, the button runs the Facebook login flow, and its
                            // outcome arrives through the callback registered above.
                            facebookHelper.loginButton?.performClick()
                        }
                    }
                }
            }

            else -> {
                // Here p1 must be a Boolean: true shows the dialog and false hides it.
                val show = p1 as Boolean
                if (show) {
                    // The check on binding3 stops repeated show calls from stacking dialogs.
                    if (activity.binding3 == null) {
                        val loadingDialog = LoadingDialog()
                        activity.binding3 = loadingDialog
                        loadingDialog.showSafely(activity.supportFragmentManager)
                    }
                } else {
                    // Dismissing with state loss allowed still works after the activity has saved
                    // its state. Clearing binding3 lets the next true show a new dialog.
                    activity.binding3?.dismissAllowingStateLoss()
                    activity.binding3 = null
                }
            }
        }
        return Unit
    }
}
