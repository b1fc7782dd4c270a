package app.analytics

/**
 * Posted on the event bus (channel named by this class) each time the tab's WebView hands a new
 * sub-resource of the page to the sniffer (J4.resourceInterceptor).
 */
class ResourceInterceptedEvent
