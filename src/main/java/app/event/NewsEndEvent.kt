package app.event

/** Posted on the EventBus under its class name when a result page's feed opens a news article (NEWS_END). */
class NewsEndEvent
