/*
 * Sends a battery notification through NotificationPayload.sender when a battery-changed broadcast
 * reports a new level or whole-degree temperature, or when over a minute has passed since the last
 * send. Nothing happens while HistoryTouchListener.enabled is false. Each broadcast launches a
 * main-scope coroutine that runs a one-shot flow and sends once per emission. The instance fields
 * hold the last values sent, and the shared lastChangeTime drives the one-minute fallback.
 */
package app.monitor

import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.os.Build
import android.os.SystemClock
import androidx.work.impl.utils.ForceStopRunnable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import notification.NotificationPayload
import notification.NotifyHelper2
import java.util.Locale

class BatteryReceiver : ForceStopRunnable.BroadcastReceiver() {

    /**
     * Last whole-degree temperature sent by this instance; starting at 0 means any nonzero reading
     * emits on the first broadcast.
     */
    var temperature = 0

    var level = 0

    companion object {
        /**
         * Shared by all instances, in elapsed-realtime milliseconds; it is compared against
         * SystemClock.elapsedRealtime(), so wall-clock changes do not affect the minute test.
         */
        private var lastChangeTime = 0L

        const val defaultFlag = 0

        val isSamsung =
            (Build.BRAND?.trim()?.replace(Regex("\\s*"), "") ?: "").trim()
                .lowercase(Locale.getDefault()).contains("samsung")
    }

    override fun onReceive(context: Context, intent: Intent?) {
        super.onReceive(context, intent)
        if (intent == null) {
            return
        }
        if (!HistoryTouchListener.enabled) {
            return
        }
        MainScope().launch {
            val batteryFlow = flow<Unit> {
                if (intent.action == Intent.ACTION_BATTERY_CHANGED) {
                    val newLevelValue =
                        intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
                    val newTemp =
                        intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1)/10

                    // Emit on any change, or at most once a minute when nothing changed
                    if (temperature != newTemp || level != newLevelValue || SystemClock.elapsedRealtime() - lastChangeTime > 60 * 1000) {
                        temperature = newTemp
                        level = newLevelValue
                        lastChangeTime = SystemClock.elapsedRealtime()
                        emit(Unit)
                    }
                }
            }
            // The flow emits at most once per broadcast; onCompletion prints any failure before it
            // reaches the launch.
            batteryFlow.flowOn(Dispatchers.Main).onCompletion {
                it?.printStackTrace()
            }.collect {
                NotificationPayload.sender.send(NotifyHelper2.TYPE_BATTERY, null, false)
            }
        }
    }
}
