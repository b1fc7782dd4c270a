/*
 * Suspend wrapper that asks TimeTickThrottle to refresh using the service's application context.
 */
package app.notify.service

import app.monitor.TimeTickThrottle
import com.ixvoro.quick.browser.notify.service.JobSchedulerService

suspend fun refreshService(service: JobSchedulerService) {
    TimeTickThrottle.triggerRefresh(service.applicationContext)
}
