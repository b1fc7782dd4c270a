package app.analytics

/** Posted on the event bus (key: this class name) when an account sync has stopped on an error. */
class SyncFailedEvent(@JvmField val success: Boolean = false)
