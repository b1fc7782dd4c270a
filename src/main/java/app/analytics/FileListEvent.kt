package app.analytics

/** Posted on the event bus (channel named by this class) when the file at path was deleted. */
class FileListEvent(@JvmField val path: String)
