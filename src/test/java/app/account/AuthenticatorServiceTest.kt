/*
 * Checks the manifest against the code: one service in the app's package answers the authenticator
 * intent, and it is AuthenticatorService. Binding that service returns a binder for the system's
 * account authenticator interface.
 */
package app.account

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The system finds the authenticator's service by its action and reaches the app's AccountAuthenticator through it. */
@RunWith(RobolectricTestRunner::class)
class AuthenticatorServiceTest {
    @Test
    fun theDeclaredServiceBindsTheAppsAuthenticator() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent("android.accounts.AccountAuthenticator").setPackage(app.packageName)
        // single() fails the test if no service or more than one matches.
        val found = app.packageManager.queryIntentServices(intent, 0).single().serviceInfo
        assertEquals(AuthenticatorService::class.java.name, found.name)
        val binder = Robolectric.buildService(AuthenticatorService::class.java, intent).create().get().onBind(intent)!!
        assertEquals("android.accounts.IAccountAuthenticator", binder.interfaceDescriptor)
    }
}
