package common

/** The Pangle app id of the engine's config (placement type 6), kept in AdTracker.adScheduler. */
class UrlHolder(@JvmField val appId: String, @JvmField val kind: Int)
