/*
 * Gives the login activity's view-model factory for kind 0, its store for kind 1, and its creation
 * extras for any other kind.
 */
package app.sync

import com.ixvoro.quick.browser.ui.mine.login.LoginActivity

class LoginOwnerProvider(
    private val activity: LoginActivity,
    private val kind: Int
) : () -> Any {

    override fun invoke(): Any {
        when (kind) {
            0 -> return activity.getDefaultViewModelProviderFactory()
            1 -> return activity.getViewModelStore()
            else -> return activity.getDefaultViewModelCreationExtras()
        }
    }
}
