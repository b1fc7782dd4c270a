package app.launch

import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Registered after the notification permission was asked for. When the activity comes back to the
 * foreground from another screen (the system notification settings), the notification switch is
 * read once and the stored granted or denied callback is run. The system permission dialog does
 * not stop the activity; its answer arrives through onRequestPermissionsResult instead.
 */
class AppForegroundObserver(private val activity: FragmentActivity) : DefaultLifecycleObserver {
    private var leftForeground = false

    override fun onStop(owner: LifecycleOwner) {
        leftForeground = true
    }

    override fun onResume(owner: LifecycleOwner) {
        // Adding the observer to a resumed activity delivers onResume at once; that one is skipped.
        if (!leftForeground) return
        owner.lifecycle.removeObserver(this)
        if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            notificationGrantedCallback?.invoke()
        } else {
            notificationDeniedCallback?.invoke()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
    }
}
