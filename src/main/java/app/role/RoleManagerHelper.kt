package app.role

import android.app.role.RoleManager
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi

/** The browser role of RoleManager (API 29 and later): whether it exists, is held, and its request. */
@RequiresApi(Build.VERSION_CODES.Q)
object RoleManagerHelper {
    fun isRoleAvailable(roleManager: RoleManager): Boolean = roleManager.isRoleAvailable(RoleManager.ROLE_BROWSER)

    fun isRoleHeld(roleManager: RoleManager): Boolean = roleManager.isRoleHeld(RoleManager.ROLE_BROWSER)

    fun createRoleRequestIntent(roleManager: RoleManager): Intent =
        roleManager.createRequestRoleIntent(RoleManager.ROLE_BROWSER)
}
