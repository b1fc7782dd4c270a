package app.dialog3

import androidx.fragment.app.FragmentActivity
import com.hjq.permissions.OnPermissionCallback

/**
 * Outcome of the RECORD_AUDIO request for the voice dialog. Granted starts recognition and shows
 * the dialog; refused explains in ConfirmDialog, whose confirm asks again, or opens the system
 * settings when the system will not ask again.
 */
class VoicePermissionCallback(
    val dialog: SttDialogFragment,
    val activity: FragmentActivity
) : OnPermissionCallback {

    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
        // A failure to start recognition or show the sheet falls back to the listener's own
        // voice input.
        try {
            dialog.speechRecognizer.startListening(dialog.recognizerIntent)
            dialog.showSafely(activity.supportFragmentManager)
        } catch (e: Throwable) {
            e.printStackTrace()
            dialog.resultListener?.startVoiceRecognition()
        }
    }

    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
        val confirmDialog = ConfirmDialog()
        // Marks the refusal before the explanation dialog is built and shown; the voice dialog
        // clears it when its view goes.
        SttDialogFragment.isActive = true
        confirmDialog.onDismissed =
            StartListeningAction(doNotAskAgain, activity, permissions, dialog, confirmDialog)
        confirmDialog.showSafely(activity.supportFragmentManager)
    }
}
