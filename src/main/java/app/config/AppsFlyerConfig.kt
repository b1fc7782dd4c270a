package app.config

/**
 * What runs once the attribution start (AppsFlyerEvents.init) has set the device ids: handed in
 * with the AttributionResultHandler that AdIdManager.requestAdId answers.
 */
fun interface AppsFlyerConfig {
    fun callback()
}
