package app.analytics

/** The name the report tasks and many screens give the analytics facade. */
typealias EventTracker = AnalyticsReporter
