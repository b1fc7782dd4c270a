package app.analytics

import app.ads4.AdManager

/** Starts the ad slots once the attribution registration is answered; a failure is ignored. */
object AdsRuntimeInitializer {
    @JvmStatic
    fun initQuietly() {
        try {
            AdManager.refresh()
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}
