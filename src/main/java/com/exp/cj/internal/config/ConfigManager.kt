package com.exp.cj.internal.config

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.zenderel.updateWorker

/** The holder of the ad config's sync worker, which WorkerConfig schedules. */
class ConfigManager {
    class UpdateWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
        override suspend fun doWork(): Result {
            updateWorker(this)
            return Result.success()
        }
    }
}
