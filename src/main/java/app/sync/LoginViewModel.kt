/*
 * Holds the login callbacks and the Google and Facebook helpers between taps. startLogin runs the
 * backend sign-in request in viewModelScope on the main dispatcher.
 */
package app.sync

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.AuthAccount
import app.browser.callbacks.ActionRunner
import app.auth.GoogleSignInHelper
import app.facebook.FacebookLoginHelper
import com.ixvoro.quick.browser.ui.mine.login.LoginActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoginViewModel : ViewModel() {

    /**
     * Runs only after the backend accepts a login.
     */
    var accountListener: ActionRunner? = null

    /**
     * Receives true when a sign-in starts and false when it ends.
     */
    var onResult: LoginViewListener? = null

    var googleSignIn: GoogleSignInHelper? = null

    var facebookLogin: FacebookLoginHelper? = null

    fun startLogin(
        activity: LoginActivity,
        type: Int,
        authAccount: AuthAccount
    ) {
        viewModelScope.launch(Dispatchers.Main) {
            SignInRequestCoroutine(type, authAccount, this@LoginViewModel, activity).execute()
        }
    }
}
