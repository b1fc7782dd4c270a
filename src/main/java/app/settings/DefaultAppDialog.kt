/*
 * Asks the user to make this app the default browser, as a bottom sheet. onContentReady records in
 * isDefaultApp whether the app already holds that position, and requestDefaultApp uses the flag to
 * choose between the system default-apps screen and the role request dialog. Before launching
 * either one, requestDefaultApp sets awaitingSettingsReturn. The next onResume consumes that flag,
 * logs an analytics event if the app is now default, and closes the sheet. For the right screen to
 * be chosen, onContentReady must run before the submit tap.
 */
package app.settings

import android.app.role.RoleManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics.AnalyticsReporter
import app.binding.DefaultAppDialogBinding
import app.click.ClickBinder
import app.dialog2.BaseBindingBottomSheet
import app.launch.DefaultBrowserHelper
import app.role.RoleManagerHelper
import androidx.viewbinding.ViewBindings

class DefaultAppDialog : BaseBindingBottomSheet<DefaultAppDialogBinding>() {

    /**
     * Written only by onContentReady. It stays false when there is no activity or the role is
     * unavailable.
     */
    var isDefaultApp: Boolean = false // TO Check application is default or not
    /**
     * Set just before a system screen is launched and cleared on the first resume afterwards, so
     * unrelated resumes leave the sheet open.
     */
    var awaitingSettingsReturn: Boolean = false // TO check activity is resumed againg of not


    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
    ): DefaultAppDialogBinding {
        val view = inflater.inflate(2131558873, null, false)
        // Each required child is looked up in turn; id holds the one that is missing
        var id = 2131362488
        // Single-pass block: a break carries the missing view's id down to the throw, and
        // completion returns the binding.
        do {
            val btnSubmit = ViewBindings.findChildViewById<View>(view, id) as AppCompatTextView? ?: break
            id = 2131362522
            ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout? ?: break
            id = 2131362523
            ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout? ?: break
            id = 2131362524
            ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout? ?: break
            id = 2131363149
            ViewBindings.findChildViewById<View>(view, id) as AppCompatImageView? ?: break
            id = 2131363150
            ViewBindings.findChildViewById<View>(view, id) as AppCompatImageView? ?: break
            id = 2131363151
            ViewBindings.findChildViewById<View>(view, id) as AppCompatImageView? ?: break
            id = 2131363286
            ViewBindings.findChildViewById<View>(view, id) as AppCompatImageView? ?: break
            val root = view as ConstraintLayout
            id = 2131364181
            ViewBindings.findChildViewById<View>(view, id) as TextView? ?: break
            id = 2131364182
            ViewBindings.findChildViewById<View>(view, id) as TextView? ?: break
            id = 2131364183
            ViewBindings.findChildViewById<View>(view, id) as TextView? ?: break
            id = 2131364229
            val tvLater = ViewBindings.findChildViewById<View>(view, id) as AppCompatTextView? ?: break
            id = 2131364337
            ViewBindings.findChildViewById<View>(view, id) as TextView? ?: break
            id = 2131364338
            ViewBindings.findChildViewById<View>(view, id) as TextView? ?: break
            id = 2131364339
            ViewBindings.findChildViewById<View>(view, id) as TextView? ?: break
            id = 2131364340
            ViewBindings.findChildViewById<View>(view, id) as TextView? ?: break
            id = 2131364406
            val divider = ViewBindings.findChildViewById<View>(view, id) ?: break
            return DefaultAppDialogBinding(root, btnSubmit, root, tvLater, divider)
        } while (false)
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onContentReady() {
        val context = activity
        val sdkInt = Build.VERSION.SDK_INT
        var isDefault = false

        // Before API 29, being default is judged by which app resolves a plain web view intent.
        // From API 29 on, RoleManager is queried instead.
        if (sdkInt < Build.VERSION_CODES.Q) {
            // Use the old method for Android 9 (API 28) and below 
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("http://")
            if (context != null) {
                // With MATCH_DEFAULT_ONLY, the activity returned is the preferred handler for web
                // links. If no default is set, the system resolver is returned, whose package is
                // not ours, so isDefault stays false.
                val resolveInfo = context.packageManager?.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
                isDefault = resolveInfo?.activityInfo?.packageName == context.applicationContext.packageName
            }
        } else {
            // Use RoleManager for Android 10 (API 29) and above
            val roleManager = context?.getSystemService(RoleManager::class.java)
            // If the service is missing or the role is unavailable, isDefault keeps its initial
            // false.
            if (roleManager != null && RoleManagerHelper.isRoleAvailable(roleManager)) {
                isDefault = RoleManagerHelper.isRoleHeld(roleManager)
            }
        }
        this.isDefaultApp = isDefault
    }

    override fun setupContent() {
        // Tapping llAll or tvLater closes the sheet without any launch, so awaitingSettingsReturn
        // stays false.
        ClickBinder.clicks({
            dismissAllowingStateLoss()
        }, binding.llAll)
        ClickBinder.clicks({
            requestDefaultApp()
        }, binding.btnSubmit)
        ClickBinder.clicks({
            dismissAllowingStateLoss()
        }, binding.tvLater)
    }

    /**
     * Returns without setting awaitingSettingsReturn when detached, so no later resume will
     * dismiss or log.
     */
    fun requestDefaultApp() {
        if (activity == null) return
        val sdkInt = Build.VERSION.SDK_INT
        // Must be set before the launch, because returning from the launched screen triggers
        // onResume, which checks this flag.
        awaitingSettingsReturn = true

        // Launch choice, traced: default already, any API: settings with code 70. Not default
        // below API 29: settings with code 100. API 29+ with role unavailable: settings with code
        // 70. API 29+ with role not held: role request with code 100. API 29+ with role held:
        // settings with code 70.
        if (isDefaultApp) {
            startActivityForResult(
                Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS), 70
            )

        }else{
            if (sdkInt < Build.VERSION_CODES.Q) {
                startActivityForResult(
                    Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS), 100
                )

            } else {
                val roleManager = activity?.getSystemService(RoleManager::class.java) as RoleManager
                when {
                    !RoleManagerHelper.isRoleAvailable(roleManager) -> {
                        // navigate to settings
                        startActivityForResult(
                            Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS), 70
                        )
                    }

                    // This case is reached only when the role is available, because the first case
                    // already caught the unavailable one.
                    !RoleManagerHelper.isRoleHeld(roleManager) -> {
                        // Launch role request dialog
                        startActivityForResult(RoleManagerHelper.createRoleRequestIntent(roleManager), 100)

                    }

                    else -> {
                        // Already default browser
                        startActivityForResult(
                            Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS), 70
                        )
                    }
                }
            }
        }
    }

    /**
     * Each flagged resume is handled once, because the flag is cleared before the check.
     */
    override fun onResume() {
        super.onResume()
        if (awaitingSettingsReturn) {
            awaitingSettingsReturn = false
            // Queries the current state rather than isDefaultApp, so the check reflects what the
            // user chose in the launched screen.
            val isDefaultBrowser = DefaultBrowserHelper.isDefaultBrowser()
            if (isDefaultBrowser){
                // it will log only if default application
                AnalyticsReporter.logEvent("Kib_Perm_default_enable")
            }
            // The sheet closes after a flagged return whether or not the app became default.
            dismissAllowingStateLoss()

        }
    }
}
