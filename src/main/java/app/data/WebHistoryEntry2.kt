package app.data

import app.bookmark.DeleteStatus

/** A row of table webhistory: one visited site of a user. An id of 0 means not stored yet. */
class WebHistoryEntry2 {
    var id: Long = 0L
    var uin: Long = 0L
    var name: String = ""
    var iconUrl: String = ""
    var iconBgColor: Long = -1L
    var url: String = ""
    var firstName: String = ""
    var localIcon: String = ""
    var backgroundNumber: Long = 0L
    var createTime: Long = System.currentTimeMillis()
    var deleteStatus: DeleteStatus? = DeleteStatus.EXIST
    var updateTime: Long = -1L
    var isHide: Boolean = false

    /** Row kind in the history list: 1 a visited page, 0 a day header (not stored). */
    var type: Int = 1
    /** Start of the day a header row stands for. */
    var day: Long = 0L
    val time: Long get() = createTime
    val title: String get() = name
    val label: String get() = firstName
    val color: Int get() = iconBgColor.toInt()
    val icon: String get() = iconUrl
}
