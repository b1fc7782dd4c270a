package app.analytics

/** Posted on the event bus (key: this class name) when the process boost screen starts a run. */
class TaskStartEvent
