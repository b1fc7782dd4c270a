package app.account

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** The bound service through which the system reaches the app's account authenticator (manifest, xml/authenticator). */
class AuthenticatorService : Service() {
    private val authenticator by lazy { AccountAuthenticator(this) }

    override fun onBind(intent: Intent?): IBinder? = authenticator.iBinder
}
