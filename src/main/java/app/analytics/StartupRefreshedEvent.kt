package app.analytics

/**
 * Posted on the event bus (key: this class name) when StartupTask's forced enter request has
 * returned.
 */
class StartupRefreshedEvent
