package app.analytics

/**
 * Posted on the event bus (channel named by this class) when the media detected for a page
 * changed: [url] is the page, [fileName] the URL to compare domains with, when known.
 */
class MediaUpdatedEvent(@JvmField val url: String?, @JvmField val fileName: String?)
