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
}
