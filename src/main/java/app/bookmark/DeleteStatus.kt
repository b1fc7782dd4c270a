package app.bookmark

/** Sync state of a bookmark or history row, stored as its name (see Converters). */
enum class DeleteStatus {
    EXIST,
    DELETE
}
