package app.bookmark

/** The callback that the history page hands to its bookmark insert; the first commit calls only its constructor. */
class BookmarkCallback(val kind: Int)
