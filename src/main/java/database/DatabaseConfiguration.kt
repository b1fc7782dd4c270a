/*
 * Builds a configuration object that holds either an in-memory setup or database open settings.
 * The no-argument constructor fills `context` and `callback` with empty maps and stores a
 * `ConfigHolder` in `name`. It also registers a `SystemEventReceiver` on the application context
 * for the "intent.action.ACTION_LEB_IPC" action. The second constructor only stores the values it
 * is given.
 */
package database

import android.content.Context
import android.content.IntentFilter
import android.os.Build
import mlkit.CacheSizeConfig
import holders.ConfigHolder
import app.launch.SystemEventReceiver
import provider.AppContextProvider
import java.util.HashMap

class DatabaseConfiguration {
    @JvmField var registered: Boolean
    @JvmField val context: Any?
    @JvmField val callback: Any?
    @JvmField val enabled: Boolean
    @JvmField val name: Any?

    constructor() {
        registered = false
        context = HashMap<Any?, Any?>()
        callback = HashMap<Any?, Any?>()
        enabled = true
        val sizeConfig = CacheSizeConfig(16)
        val holder = ConfigHolder(19, false)
        holder.config = sizeConfig
        name = holder
        val receiver = SystemEventReceiver(2)
        if (!registered) {
            val appContext = AppContextProvider.get()
            val filter = IntentFilter()
            filter.addAction("intent.action.ACTION_LEB_IPC")
            // From Android 14 a receiver registered at runtime must state whether it is exported,
            // so the three-argument call is needed there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                appContext.registerReceiver(
                    receiver,
                    filter,
                    Context.RECEIVER_EXPORTED
                )
            } else {
                appContext.registerReceiver(receiver, filter)
            }
            // Set only after registration has been done.
            registered = true
        }
    }

    constructor(
        context: Context,
        name: String?,
        callback: DatabaseCallback,
        enabled: Boolean,
        registered: Boolean,
    ) {
        this.context = context
        this.name = name
        this.callback = callback
        this.enabled = enabled
        this.registered = registered
    }
}
