/*
 * Restarts the app: finishes every activity in BaseApplication.activities and clears that list. It
 * then starts the package's launch intent with FLAG_ACTIVITY_CLEAR_TOP and kills the current
 * process. It must run on the main thread, which clearData arranges.
 */
package app.settings

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Process
import androidx.fragment.app.FragmentActivity
import com.ixvoro.quick.browser.BaseApplication

internal fun restartApp(dialog: LanguageDialogFragment) {
    val activity: FragmentActivity? = dialog.getActivity()
    // With no activity there is no context for the new launch, so nothing is finished or killed.
    if (activity == null) return

    val activities: List<Activity> = BaseApplication.activities
    for (current in activities) {
        current.finish()
    }
    BaseApplication.activities.clear()

    val packageManager: PackageManager = activity.getPackageManager()
    val packageName: String = activity.getPackageName()
    val restartIntent: Intent? = packageManager.getLaunchIntentForPackage(packageName)
    val finalIntent: Intent? = restartIntent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

    activity.startActivity(finalIntent)

    // The kill comes after startActivity, so the launch request has already been sent when this
    // process ends.
    val myPid: Int = Process.myPid()
    Process.killProcess(myPid)
}
