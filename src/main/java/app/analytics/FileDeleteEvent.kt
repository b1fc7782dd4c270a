package app.analytics

/** Posted on the event bus (channel named by this class) when a viewer deleted the file at path. */
class FileDeleteEvent(@JvmField val path: String)
