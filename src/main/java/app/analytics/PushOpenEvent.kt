package app.analytics

/** Posted on the event bus (key: this class name) when a screen is opened from a push (PUSH_TO). */
class PushOpenEvent
