package app.launch

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * The pin result of a home-screen shortcut (ACTION_CREATE_SHORTCUT with the shortcut id), the
 * shortcut case of the merged SystemEventReceiver: it keeps the id of the last pinned shortcut.
 * Registered once per process by requestPinShortcut; the activity's destroy unregisters it.
 */
class ShortcutResultReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        lastPinnedId = intent.getStringExtra(Intent.EXTRA_SHORTCUT_ID)
    }

    companion object {
        @JvmStatic
        var registered = false
        @JvmStatic
        var instance: ShortcutResultReceiver? = null
        /** The id of the shortcut the launcher last reported as pinned. */
        @JvmStatic
        var lastPinnedId: String? = null
    }
}

/** Unregisters the shortcut result receiver when the activity that registered it is destroyed. */
class UnregisterReceiverObserver(private val context: Context) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        val receiver = ShortcutResultReceiver.instance ?: return
        runCatching { context.unregisterReceiver(receiver) }
        ShortcutResultReceiver.instance = null
        ShortcutResultReceiver.registered = false
    }
}
