package app.bookmark

/** Kind of a bookmark row, stored as its name in bookmark.type. */
enum class ItemType {
    FOLDER,
    URL
}
