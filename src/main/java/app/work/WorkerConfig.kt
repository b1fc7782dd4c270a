package app.work

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.exp.cj.internal.config.ConfigManager
import java.util.concurrent.TimeUnit

/** Schedules the ad config's sync worker every six hours, the age at which the sync refreshes. */
class WorkerConfig private constructor(private val context: Context) {
    fun scheduleSync() {
        val request = PeriodicWorkRequest.Builder(ConfigManager.UpdateWorker::class.java, 6L, TimeUnit.HOURS).build()
        WorkManager.getInstance(context).enqueueUniquePeriodicWork("ad_config_sync", ExistingPeriodicWorkPolicy.KEEP, request)
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = WorkerConfig(context.applicationContext)
    }
}
