package app.bookmark

import app.data.WebHistoryEntry2

/** The history pages of one day (timestamp: its start), as HistoryFragment.groupByDay collects them. */
class TimestampedItems {
    var items = ArrayList<WebHistoryEntry2>()
    var timestamp = 0L
}
