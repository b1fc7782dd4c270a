package app.launch

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * The app's system-event receiver; kind selects the event. Kind 0 is the pin result of a
 * home-screen shortcut (ACTION_CREATE_SHORTCUT with the shortcut id): it keeps the id of the last
 * pinned shortcut. Registered once per process by DeepLinkManager.requestPinShortcut; the
 * activity's destroy unregisters it.
 */
class SystemEventReceiver(private val kind: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (kind) {
            0 -> lastPinnedId = intent.getStringExtra(Intent.EXTRA_SHORTCUT_ID)
        }
    }

    companion object {
        @JvmStatic
        var registered = false
        @JvmStatic
        var instance: SystemEventReceiver? = null
        /** The id of the shortcut the launcher last reported as pinned. */
        @JvmStatic
        var lastPinnedId: String? = null
    }
}

/**
 * Kind 0: unregisters the shortcut result receiver when the activity that registered it is
 * destroyed.
 */
class UnregisterReceiverObserver(private val context: Context, private val kind: Int) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        val receiver = SystemEventReceiver.instance ?: return
        runCatching { context.unregisterReceiver(receiver) }
        SystemEventReceiver.instance = null
        SystemEventReceiver.registered = false
    }
}
