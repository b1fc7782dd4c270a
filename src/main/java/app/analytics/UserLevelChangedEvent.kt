package app.analytics

/**
 * Posted on the event bus (key: this class name) when the stored USER_LEVEL follows a new VIP flag
 * from the server.
 */
class UserLevelChangedEvent
