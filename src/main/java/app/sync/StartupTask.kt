/*
 * Forces a refresh of the startup data through StartupManager, then posts StartupRefreshedEvent
 * and StartupUpdatedEvent, in that order, after the refresh returns.
 */
package app.sync

import app.analytics.StartupRefreshedEvent
import app.analytics.StartupUpdatedEvent
import app.event.EventBus
import app.startup2.StartupManager

class StartupTask {

    suspend fun run() {
        StartupManager.refreshIfStale(forceRefresh = true)
        EventBus.get(StartupRefreshedEvent::class.java.name).post(StartupRefreshedEvent())
        EventBus.get(StartupUpdatedEvent::class.java.name).post(StartupUpdatedEvent())
    }
}
