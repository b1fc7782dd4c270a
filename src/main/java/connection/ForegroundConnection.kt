package connection

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

/**
 * The connection AppHelper.bindForegroundService binds ForegroundService with; binding keeps the
 * service alive, and nothing is called on it. Written from its caller.
 */
class ForegroundConnection : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {}

    override fun onServiceDisconnected(name: ComponentName?) {}
}
