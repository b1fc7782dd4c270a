package app.qrresult

import app.launch.PermissionType
import app.start.ActionInvoker
import com.hjq.permissions.OnPermissionCallback
import com.ixvoro.quick.browser.ui.focus.FocusActivity

/**
 * Outcome of the scanner's camera request (FocusLaunchTask mode 0): granted starts the camera
 * preview. A refusal is app.start.ActionInvoker's kind 8 (the scanner closes without the
 * permission).
 */
class CameraPermissionCallback(
    val type: PermissionType,
    val activity: FocusActivity,
    val flag: Boolean
) : OnPermissionCallback {

    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
        if (allGranted) activity.startCamera()
    }

    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
        ActionInvoker(8, activity, type).invoke()
    }
}
