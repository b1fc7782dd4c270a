package applog

import android.util.Log
import okhttp3.logging.HttpLoggingInterceptor

/** Writes the ad engine's HTTP log lines (ConfigManager's config requests) to the debug log. */
class DebugLogger(@JvmField val kind: Int) : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        Log.d("AdEngine", message)
    }
}
