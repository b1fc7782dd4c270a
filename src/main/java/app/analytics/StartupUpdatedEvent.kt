package app.analytics

/**
 * Posted on the event bus (key: this class name) after StartupRefreshedEvent, once the session
 * that StartupTask requested is stored.
 */
class StartupUpdatedEvent
