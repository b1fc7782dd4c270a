package app.analytics

/** The download of url saved as name stopped or was removed; its list row is refreshed. */
class DeleteEvent(@JvmField val url: String, @JvmField val name: String)
