package app.auth

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.facebook.FacebookLoginHelper
import app.util2.AppContextHolder
import com.facebook.AccessToken
import com.facebook.Profile

/**
 * Follows the Facebook profile while the login page signs in: a profile that arrives after the
 * sign-in (com.facebook.sdk.ACTION_CURRENT_PROFILE_CHANGED, registered by LoginViewListener) signs
 * the account in with its name and picture in the given size.
 */
class ProfileChangeTracker(
    private val pictureWidth: Int,
    private val pictureHeight: Int,
    private val helper: FacebookLoginHelper
) {
    var isTracking = false
    val broadcastManager: LocalBroadcastManager = LocalBroadcastManager.getInstance(AppContextHolder.getApplication())
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val accessToken = AccessToken.getCurrentAccessToken() ?: return
            val profile = Profile.getCurrentProfile() ?: return
            helper.signIn(accessToken, profile, pictureWidth, pictureHeight)
        }
    }
}
