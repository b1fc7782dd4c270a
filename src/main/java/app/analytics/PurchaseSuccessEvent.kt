package app.analytics

/**
 * Posted on the event bus (key: this class name) when a subscription purchase has gone through.
 */
class PurchaseSuccessEvent
