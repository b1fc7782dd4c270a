package app.net

/** A backend answer handed to a report callback: the HTTP status and the body. */
class BrowserResult(@JvmField val statusCode: Int, @JvmField val body: String?)
