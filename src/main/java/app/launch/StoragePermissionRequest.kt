package app.launch

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.logging.Logger

/**
 * Asks for storage access. From API 30 the all-files-access settings screen is opened, and the
 * grant is picked up by runOnLifecycleScope when the user comes back. Below API 30 the read and
 * write permissions are requested, and the answer goes to onSuccess(true) or onFail.
 */
class StoragePermissionRequest(
    private val activity: AppCompatActivity,
    private val onSuccess: (Boolean) -> Unit,
    private val onFail: () -> Any?
) : () -> Unit {

    override fun invoke() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val packageUri = Uri.fromParts("package", activity.packageName, null)
            try {
                activity.startActivity(
                    Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION).setData(packageUri)
                )
            } catch (e: Throwable) {
                // Some devices have no per-app screen; the list of all apps is the fallback.
                try {
                    activity.startActivity(Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION))
                } catch (e1: Throwable) {
                    Logger.logError(e1)
                    onFail()
                }
            }
            return
        }
        val permissions = arrayOf(
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
        )
        try {
            val key = "storage_permission_" + System.nanoTime()
            var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>? = null
            launcher = activity.activityResultRegistry.register(
                key,
                ActivityResultContracts.RequestMultiplePermissions()
            ) { result ->
                launcher?.unregister()
                if (result.isNotEmpty() && result.values.all { it }) onSuccess(true) else onFail()
            }
            launcher.launch(permissions)
        } catch (e: Throwable) {
            Logger.logError(e)
            onFail()
        }
    }
}
