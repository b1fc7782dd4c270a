package app.analytics

/** Posted on the event bus (key: this class name) when an account sync has finished. */
class SyncDoneEvent(@JvmField val success: Boolean = true)
