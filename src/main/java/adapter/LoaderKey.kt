package adapter

/** The TradPlus app id of the engine's config (placement type 22), kept in AdTracker.adLoader. */
class LoaderKey(@JvmField val appId: String)
