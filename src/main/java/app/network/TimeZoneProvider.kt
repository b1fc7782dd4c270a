/*
 * OkHttp interceptor that estimates the server clock from each response's Date header. It times
 * every call with elapsedRealtime and keeps only the sample from the fastest round trip so far.
 * One shared instance holds this state for every client that adds it.
 */
package app.network

import android.os.SystemClock
import okhttp3.Interceptor
import okhttp3.Response

class TimeZoneProvider : Interceptor {
    /**
     * Server epoch millis minus elapsedRealtime at receipt, so server time now is about
     * elapsedRealtime() plus this.
     */
    @JvmField
    var serverTimeOffsetMillis: Long = 0
    /**
     * Volatile so the unlocked pre-check sees updates; it starts at Long.MAX_VALUE, so the first
     * dated response always wins.
     */
    @Volatile
    @JvmField
    var minLatencyMillis: Long = 0
    @JvmField
    var serverTimeSynced = false

    init {
        minLatencyMillis = Long.MAX_VALUE
    }

    // Derives the server clock offset from the "Date" header, keeping the sample of the fastest response.
    override fun intercept(chain: Interceptor.Chain): Response {
        val link = chain
        val originalRequest = link.request()

        val startMs = SystemClock.elapsedRealtime()
        val response = link.proceed(originalRequest)
        val endMs = SystemClock.elapsedRealtime()
        val elapsed = endMs - startMs
        val headers = response.headers

        val edgeLatency = minLatencyMillis
        if (elapsed < edgeLatency) {
            try {
                val serverDate = headers.getDate("Date")

                if (serverDate != null) {
                    val serverTimestamp = serverDate.time
                    synchronized(this) {
                        // Rechecked under the lock, since two calls may pass the unlocked test
                        // together. Samples of 120, 80 and 200 ms: 120 is stored, 80 replaces it,
                        // 200 is skipped.
                        if (elapsed >= minLatencyMillis) return@synchronized
                        val ourNow = SystemClock.elapsedRealtime()
                        val calculated = serverTimestamp - ourNow
                        serverTimeOffsetMillis = calculated
                        serverTimeSynced = true
                        minLatencyMillis = elapsed
                    }
                }
            } catch (_: Throwable) {
            }
        }
        return response
    }

    companion object {
        @JvmField
        val instance: TimeZoneProvider = TimeZoneProvider()
    }
}
