package app.auth

import android.content.Intent
import app.account.AuthAccount
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient

/**
 * Google sign-in of the login screen: the client whose intent the activity starts, and the result
 * that comes back, handed to callback as the signed-in account, or null when it failed or was
 * cancelled.
 */
class GoogleSignInHelper {
    var callback: ((AuthAccount?) -> Unit)? = null
    var client: GoogleSignInClient? = null

    fun onSignInResult(data: Intent?) {
        val task = GoogleSignIn.getSignedInAccountFromIntent(data)
        val account = if (task.isSuccessful) task.result else null
        callback?.invoke(account?.let {
            AuthAccount().apply {
                accountId = it.id
                accessToken = it.idToken
                accountName = it.displayName
                accountPhoto = it.photoUrl?.toString()
                email = it.email
            }
        })
    }
}
