package app.launch

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.dialog3.ConfirmDialog
import app.dialog3.SttDialogFragment
import com.hjq.permissions.XXPermissions
import kotlin.jvm.internal.Ref

/**
 * Watches the activity while the user is on the system permission screen for the voice dialog.
 * Back in the activity with RECORD_AUDIO granted, it starts recognition and shows the dialog;
 * either way it sets finishedFlag (which ends the recheck polling) and stops watching once the
 * activity resumes or is destroyed.
 */
class SpeechLifecycleObserver(
    val finishedFlag: Ref.BooleanRef,
    val activity: FragmentActivity,
    val permissionDialog: ConfirmDialog,
    val controller: SttDialogFragment
) : LifecycleEventObserver {

    /** Set once the activity has gone behind the settings screen; the resume that counts is after it. */
    private var left = false

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // Adding the observer to a resumed activity replays ON_RESUME at once; that one is
            // not the return from the settings screen.
            Lifecycle.Event.ON_PAUSE -> left = true

            Lifecycle.Event.ON_RESUME -> {
                if (!left) return
                finishedFlag.element = true
                activity.lifecycle.removeObserver(this)
                if (XXPermissions.isGranted(activity, "android.permission.RECORD_AUDIO")) {
                    // Same start as a granted request: a failure falls back to the listener's own
                    // voice input.
                    try {
                        controller.speechRecognizer.startListening(controller.recognizerIntent)
                        controller.showSafely(activity.supportFragmentManager)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        controller.resultListener?.startVoiceRecognition()
                    }
                }
            }

            Lifecycle.Event.ON_DESTROY -> {
                finishedFlag.element = true
                activity.lifecycle.removeObserver(this)
            }

            else -> {}
        }
    }
}
