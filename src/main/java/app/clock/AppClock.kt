package app.clock

import android.os.SystemClock
import app.network.TimeZoneProvider

/** The time the report payloads carry: the server's clock once a response has set it, else the device's. */
object AppClock {
    @JvmStatic
    fun now(): Long {
        val provider = TimeZoneProvider.instance
        return if (provider.serverTimeSynced) SystemClock.elapsedRealtime() + provider.serverTimeOffsetMillis
        else System.currentTimeMillis()
    }
}
