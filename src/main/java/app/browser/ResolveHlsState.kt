package app.browser

/** A row of table search_history: a search text of a user (uin), and whether it was uploaded. */
class ResolveHlsState(
    var id: Int?,
    var uin: Long,
    var data: String?,
    var createTime: Long,
    var uploaded: Int,
)
