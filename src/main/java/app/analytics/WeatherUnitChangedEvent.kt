package app.analytics

/**
 * Posted on the event bus (channel named by this class) when the temperature unit changes.
 */
class WeatherUnitChangedEvent
