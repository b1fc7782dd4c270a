package events

/** Posted on the event bus when a news row of a result page's feed (GarbageBaseActivity) is opened. */
class NewsEndEvent
