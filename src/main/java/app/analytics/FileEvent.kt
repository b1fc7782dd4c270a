package app.analytics

/** The download saved as name failed. */
class FileEvent(@JvmField val name: String)
