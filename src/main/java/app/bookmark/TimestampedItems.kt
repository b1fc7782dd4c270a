package app.bookmark

import app.browser.FormState

/** The history pages of one day (timestamp: its start), as HistoryFragment.groupByDay collects them. */
class TimestampedItems {
    var items = ArrayList<FormState>()
    var timestamp = 0L
}
