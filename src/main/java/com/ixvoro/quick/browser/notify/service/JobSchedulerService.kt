package com.ixvoro.quick.browser.notify.service

import android.app.job.JobParameters
import android.app.job.JobService
import app.launch.AppScope
import app.notify.service.refreshService
import kotlinx.coroutines.launch

/**
 * Periodic job (id 24533, scheduled at startup) that runs the same notification check as
 * NotifyCheckWorker.
 */
class JobSchedulerService : JobService() {

    override fun onStartJob(params: JobParameters?): Boolean {
        AppScope.appScope.launch {
            try {
                refreshService(this@JobSchedulerService)
            } finally {
                jobFinished(params, false)
            }
        }
        // The work goes on in the coroutine, which reports the end with jobFinished.
        return true
    }

    override fun onStopJob(params: JobParameters?): Boolean = true
}
