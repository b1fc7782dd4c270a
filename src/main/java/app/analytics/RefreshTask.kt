package app.analytics

import app.util2.AppContextHolder

/** The per-minute task AppsFlyerEvents.init schedules (kind 0): the sign-up and retention events are checked again. */
class RefreshTask(private val kind: Int) : Runnable {
    override fun run() = AppsFlyerEvents.trackEvents(AppContextHolder.getApplication())
}
