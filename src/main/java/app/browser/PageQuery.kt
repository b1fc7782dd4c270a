/*
 * Reads one page of a user's rows that changed after a given time, from the bookmark table when
 * mode is 0 and from the webhistory table otherwise. A row qualifies when its updateTime is
 * greater than since or equals -1. The page is chosen by limit and offset, and SQL multiplies
 * offset by limit to get the rows to skip. Bookmark rows become WebHistory objects built in one
 * constructor call. Webhistory rows become FormState objects filled through setters, and a NULL in
 * any of their text columns, or a null converted delete status, throws. Each branch closes its
 * statement in finally.
 */
package app.browser

import app.bookmark.DeleteStatus
import app.bookmark.ItemType
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import convert.Converters

/**
 * Here the caller passes mode in directly rather than choosing an overload; any value other than 0
 * selects webhistory.
 */
class PageQuery(
    dao: Any?,
    @JvmField val userId: Long,
    @JvmField val since: Long,
    @JvmField val limit: Int,
    @JvmField val offset: Int,
    @JvmField val mode: Int
) : (Any?) -> Any? {
    // mode 0 reads bookmark rows, any other mode reads web history rows
    override fun invoke(it: Any?): Any? = if (mode == 0) {
        val userId = userId
        val since = since
        val limit = limit
        val offset = offset
        val connection = it as SQLiteConnection
        // With since = 1000, a row updated at 1000 is skipped, one at 1001 is kept, and one at -1
        // is kept regardless.
        val cursor = connection.prepare("select * from bookmark where uin=? and (updateTime > ? or updateTime = -1) limit ? OFFSET (? * ?)")
        try {
            cursor.bindLong(1, userId)
            cursor.bindLong(2, since)
            // offset counts pages, so the row offset is offset * limit
            val limit_ = limit.toLong()
            // Example: limit 20 and offset 2 bind 20, 2 and 20, so SQLite skips 40 rows and
            // returns rows 41 to 60; offset 0 starts at the first row.
            cursor.bindLong(3, limit_)
            cursor.bindLong(4, offset.toLong())
            cursor.bindLong(5, limit_)
            // Column indexes are resolved once per call and throw if the bookmark result lacks a
            // column.
            val _cursorIndexOfUin = getColumnIndexOrThrow(cursor, "uin")
            val _cursorIndexOfType = getColumnIndexOrThrow(cursor, "type")
            val _cursorIndexOfDeleteStatus = getColumnIndexOrThrow(cursor, "deleteStatus")
            val _cursorIndexOfName = getColumnIndexOrThrow(cursor, "name")
            val _cursorIndexOfUrl = getColumnIndexOrThrow(cursor, "url")
            val _cursorIndexOfIconBgColor = getColumnIndexOrThrow(cursor, "iconBgColor")
            val _cursorIndexOfParentId = getColumnIndexOrThrow(cursor, "parentId")
            val _cursorIndexOfCreateTime = getColumnIndexOrThrow(cursor, "createTime")
            val _cursorIndexOfUuid = getColumnIndexOrThrow(cursor, "uuid")
            val _cursorIndexOfIsHide = getColumnIndexOrThrow(cursor, "isHide")
            val _cursorIndexOfIsAdd = getColumnIndexOrThrow(cursor, "isAdd")
            val _cursorIndexOfUpdateTime = getColumnIndexOrThrow(cursor, "updateTime")
            val _result = mutableListOf<app.browser.WebHistory>()
            while (cursor.step()) {
                val _item: app.browser.WebHistory
                val _tmpUin: Long
                _tmpUin = cursor.getLong(_cursorIndexOfUin)
                val _tmp: String?
                if (cursor.isNull(_cursorIndexOfType)) {
                    _tmp = null
                } else {
                    _tmp = cursor.getText(_cursorIndexOfType)
                }
                val _tmpType: ItemType?
                _tmpType = Converters.toItemType(_tmp)
                val _tmp_1: String?
                if (cursor.isNull(_cursorIndexOfDeleteStatus)) {
                    _tmp_1 = null
                } else {
                    _tmp_1 = cursor.getText(_cursorIndexOfDeleteStatus)
                }
                val _tmpDeleteStatus: DeleteStatus?
                _tmpDeleteStatus = Converters.toDeleteStatus(_tmp_1)
                val _tmpName: String?
                if (cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null
                } else {
                    _tmpName = cursor.getText(_cursorIndexOfName)
                }
                val _tmpUrl: String?
                if (cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null
                } else {
                    _tmpUrl = cursor.getText(_cursorIndexOfUrl)
                }
                val _tmpIconBgColor: Int
                // toInt keeps the low 32 bits of the stored value.
                _tmpIconBgColor = cursor.getLong(_cursorIndexOfIconBgColor).toInt()
                val _tmpParentId: String?
                if (cursor.isNull(_cursorIndexOfParentId)) {
                    _tmpParentId = null
                } else {
                    _tmpParentId = cursor.getText(_cursorIndexOfParentId)
                }
                val _tmpCreateTime: Long
                _tmpCreateTime = cursor.getLong(_cursorIndexOfCreateTime)
                val _tmpUuid: String?
                if (cursor.isNull(_cursorIndexOfUuid)) {
                    _tmpUuid = null
                } else {
                    _tmpUuid = cursor.getText(_cursorIndexOfUuid)
                }
                val _tmpIsHide: Boolean
                val _tmp_2: Int
                _tmp_2 = cursor.getLong(_cursorIndexOfIsHide).toInt()
                // Any nonzero stored value reads as true.
                _tmpIsHide = _tmp_2 != 0
                val _tmpIsAdd: Boolean
                val _tmp_3: Int
                _tmp_3 = cursor.getLong(_cursorIndexOfIsAdd).toInt()
                _tmpIsAdd = _tmp_3 != 0
                val _tmpUpdateTime: Long
                _tmpUpdateTime = cursor.getLong(_cursorIndexOfUpdateTime)
                // Built by position, so argument order must match the WebHistory constructor.
                _item = app.browser.WebHistory(
                    _tmpUin,
                    _tmpType,
                    _tmpDeleteStatus,
                    _tmpName,
                    _tmpUrl,
                    _tmpIconBgColor,
                    _tmpParentId,
                    _tmpCreateTime,
                    _tmpUuid,
                    _tmpIsHide,
                    _tmpIsAdd,
                    _tmpUpdateTime
                )
                _result.add(_item)
            }
            _result
        } finally {
            // Releases the statement whether mapping finishes or throws.
            cursor.close()
        }
    } else {
        val userId = userId
        val since = since
        val limit = limit
        val offset = offset
        val connection = it as SQLiteConnection
        // Same filter and paging as the bookmark branch, applied to the webhistory table.
        val cursor = connection.prepare("select * from webhistory where uin=? and (updateTime > ? or updateTime = -1) limit ? OFFSET (? * ?)")
        try {
            cursor.bindLong(1, userId)
            cursor.bindLong(2, since)
            // offset counts pages, so the row offset is offset * limit
            val limit_ = limit.toLong()
            cursor.bindLong(3, limit_)
            cursor.bindLong(4, offset.toLong())
            cursor.bindLong(5, limit_)
            // webhistory has its own column set, so its indexes are resolved separately from the
            // bookmark branch.
            val _cursorIndexOfId = getColumnIndexOrThrow(cursor, "id")
            val _cursorIndexOfUin = getColumnIndexOrThrow(cursor, "uin")
            val _cursorIndexOfName = getColumnIndexOrThrow(cursor, "name")
            val _cursorIndexOfIconUrl = getColumnIndexOrThrow(cursor, "iconUrl")
            val _cursorIndexOfIconBgColor = getColumnIndexOrThrow(cursor, "iconBgColor")
            val _cursorIndexOfUrl = getColumnIndexOrThrow(cursor, "url")
            val _cursorIndexOfFirstName = getColumnIndexOrThrow(cursor, "firstName")
            val _cursorIndexOfLocalIcon = getColumnIndexOrThrow(cursor, "localIcon")
            val _cursorIndexOfBackgroundNumber = getColumnIndexOrThrow(cursor, "backgroundNumber")
            val _cursorIndexOfCreateTime = getColumnIndexOrThrow(cursor, "createTime")
            val _cursorIndexOfDeleteStatus = getColumnIndexOrThrow(cursor, "deleteStatus")
            val _cursorIndexOfUpdateTime = getColumnIndexOrThrow(cursor, "updateTime")
            val _cursorIndexOfIsHide = getColumnIndexOrThrow(cursor, "isHide")
            val _result = mutableListOf<FormState>()
            while (cursor.step()) {
                // Filled through setters after construction rather than built in one call.
                val _item = FormState()
                val _tmpId: Long
                _tmpId = cursor.getLong(_cursorIndexOfId)
                _item.id = _tmpId
                val _tmpUin: Long
                _tmpUin = cursor.getLong(_cursorIndexOfUin)
                _item.uin = _tmpUin
                val _tmpName: String?
                if (cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null
                } else {
                    _tmpName = cursor.getText(_cursorIndexOfName)
                }
                // !! throws NullPointerException if name is NULL, abandoning the whole page;
                // finally still closes the statement.
                _item.name = _tmpName!!
                val _tmpIconUrl: String?
                if (cursor.isNull(_cursorIndexOfIconUrl)) {
                    _tmpIconUrl = null
                } else {
                    _tmpIconUrl = cursor.getText(_cursorIndexOfIconUrl)
                }
                _item.iconUrl = _tmpIconUrl!!
                val _tmpIconBgColor: Int
                _tmpIconBgColor = cursor.getLong(_cursorIndexOfIconBgColor).toInt()
                _item.iconBgColor = _tmpIconBgColor
                val _tmpUrl: String?
                if (cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null
                } else {
                    _tmpUrl = cursor.getText(_cursorIndexOfUrl)
                }
                _item.url = _tmpUrl!!
                val _tmpFirstName: String?
                if (cursor.isNull(_cursorIndexOfFirstName)) {
                    _tmpFirstName = null
                } else {
                    _tmpFirstName = cursor.getText(_cursorIndexOfFirstName)
                }
                _item.firstName = _tmpFirstName!!
                val _tmpLocalIcon: String?
                if (cursor.isNull(_cursorIndexOfLocalIcon)) {
                    _tmpLocalIcon = null
                } else {
                    _tmpLocalIcon = cursor.getText(_cursorIndexOfLocalIcon)
                }
                _item.localIcon = _tmpLocalIcon!!
                val _tmpBackgroundNumber: Int
                _tmpBackgroundNumber = cursor.getLong(_cursorIndexOfBackgroundNumber).toInt()
                _item.backgroundNumber = _tmpBackgroundNumber
                val _tmpCreateTime: Long
                _tmpCreateTime = cursor.getLong(_cursorIndexOfCreateTime)
                _item.createTime = _tmpCreateTime
                val _tmpDeleteStatus: DeleteStatus?
                val _tmp: String?
                if (cursor.isNull(_cursorIndexOfDeleteStatus)) {
                    _tmp = null
                } else {
                    _tmp = cursor.getText(_cursorIndexOfDeleteStatus)
                }
                _tmpDeleteStatus = Converters.toDeleteStatus(_tmp)
                // A null from the delete status converter throws here as well.
                _item.deleteStatus = _tmpDeleteStatus!!
                val _tmpUpdateTime: Long
                _tmpUpdateTime = cursor.getLong(_cursorIndexOfUpdateTime)
                _item.updateTime = _tmpUpdateTime
                val _tmpIsHide: Boolean
                val _tmp_1: Int
                _tmp_1 = cursor.getLong(_cursorIndexOfIsHide).toInt()
                _tmpIsHide = _tmp_1 != 0
                _item.isHide = _tmpIsHide
                _result.add(_item)
            }
            // Holds fewer than limit rows, or none, when the page runs past the last matching row.
            _result
        } finally {
            cursor.close()
        }
    }
}
