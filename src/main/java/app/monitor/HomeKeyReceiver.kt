package app.monitor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
// app.handlers.Bookmark is tasks.KeyframeParser: the one (owner, kind) runnable posted a second after the
// last of a run of events (kind 28 the article page's scroll, kind 22 the home key).
import tasks.KeyframeParser as Bookmark

class HomeKeyReceiver : BroadcastReceiver() {
    private val handler = Handler(Looper.getMainLooper())
    private var lastHomeKeyTime = 0L
    /**
     * One-second delay restarted by each matching broadcast.
     */
    private val hideRunnable = Bookmark(this, 22)

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) return
        if (intent == null) return

        if (intent.action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
            val reason = intent.getStringExtra("reason")
            // Only these reasons schedule the hide; any other reason, or none, is ignored.
            when (reason) {
                "homekey", "recentapps", "fs_gesture" -> {
                    // Removing first means repeated presses run hideRunnable once, one second
                    // after the last.
                    handler.removeCallbacks(hideRunnable)
                    handler.postDelayed(hideRunnable, 1000)
                }
            }
        }
    }
}
