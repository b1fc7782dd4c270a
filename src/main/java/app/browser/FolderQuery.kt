/*
 * Reads either bookmark folders or web history rows for one user from a SQLiteConnection passed to
 * invoke, filtered by delete status and hidden flag. The constructor chosen fixes mode: the
 * BookmarkDao overload sets 0 and the WebHistoryDao overload sets 1. Mode 0 returns a list of
 * WebHistory objects built from bookmark rows whose type is FOLDER. Mode 1 returns a list of
 * FormState objects built from webhistory rows and filled in through their setters. Each branch
 * prepares one statement, binds by position, resolves column indexes once, maps every row, and
 * closes the statement in finally.
 */
package app.browser

import app.bookmark.DeleteStatus
import app.bookmark.ItemType
import convert.Converters
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import kotlin.jvm.functions.Function1

/**
 * The result is returned as Any?, so the caller casts it to the list type that matches the mode it
 * built.
 */
class FolderQuery private constructor(
    @JvmField val mode: Int,
    @JvmField val userId: Long,
    @JvmField val deleteStatus: DeleteStatus?,
    @JvmField val isHide: Boolean
) : Function1<Any?, Any?> {

    /**
     * Selects the bookmark folder query (mode 0).
     */
    constructor(
        bookmarkDao: BookmarkDao,
        userId: Long,
        deleteStatus: DeleteStatus?,
        isHide: Boolean
    ) : this(0, userId, deleteStatus, isHide)

    /**
     * Selects the web history query (mode 1).
     */
    constructor(
        webHistoryDao: WebHistoryDao,
        userId: Long,
        deleteStatus: DeleteStatus?,
        isHide: Boolean
    ) : this(1, userId, deleteStatus, isHide)

    // mode 0 reads bookmark folders, otherwise web history newest first
    override fun invoke(p1: Any?): Any? {
        return if (mode == 0) {
            val userId = userId
            val type = ItemType.FOLDER
            val deleteStatus = deleteStatus
            val isHide = isHide
            val sql = "select * from bookmark where uin=? and type=? and deleteStatus=? and isHide=?"
            // Anything other than a SQLiteConnection fails this cast with ClassCastException before a
            // cursor is opened.
            val connection = p1 as SQLiteConnection
            val cursor = connection.prepare(sql)
            try {
                cursor.bindLong(1, userId)
                // The type filter is bound as the literal text "FOLDER", so only rows whose type
                // column holds exactly that string are returned.
                cursor.bindText(2, "FOLDER")
                // A null from the converter is bound as SQL NULL, and deleteStatus = NULL matches
                // no row, so the result is an empty list.
                val statusEnum = Converters.fromDeleteStatus(deleteStatus)
                if (statusEnum == null) {
                    cursor.bindNull(3)
                } else {
                    cursor.bindText(3, statusEnum)
                }
                // true binds 1 and false binds 0, matching how isHide is read back as nonzero.
                val _tmp = if (isHide) 1L else 0L
                cursor.bindLong(4, _tmp)
                // Each lookup throws if the statement's result has no such column, before any row
                // is read.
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
                    val _tmp_1: String?
                    if (cursor.isNull(_cursorIndexOfType)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = cursor.getText(_cursorIndexOfType)
                    }
                    val _tmpType: ItemType?
                    _tmpType = Converters.toItemType(_tmp_1)
                    val _tmp_2: String?
                    if (cursor.isNull(_cursorIndexOfDeleteStatus)) {
                        _tmp_2 = null
                    } else {
                        _tmp_2 = cursor.getText(_cursorIndexOfDeleteStatus)
                    }
                    val _tmpDeleteStatus: DeleteStatus?
                    _tmpDeleteStatus = Converters.toDeleteStatus(_tmp_2)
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
                    // Narrowed from Long with toInt, which keeps only the low 32 bits.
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
                    val _tmp_3: Int
                    _tmp_3 = cursor.getLong(_cursorIndexOfIsHide).toInt()
                    // Any nonzero stored value reads as true.
                    _tmpIsHide = _tmp_3 != 0
                    val _tmpIsAdd: Boolean
                    val _tmp_4: Int
                    _tmp_4 = cursor.getLong(_cursorIndexOfIsAdd).toInt()
                    _tmpIsAdd = _tmp_4 != 0
                    val _tmpUpdateTime: Long
                    _tmpUpdateTime = cursor.getLong(_cursorIndexOfUpdateTime)
                    // Positional arguments must stay in the WebHistory constructor's parameter
                    // order.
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
                // Closes the statement on success and on any exception raised while binding or
                // mapping.
                cursor.close()
            }
        } else {
            val userId = userId
            val deleteStatus = deleteStatus
            val isHide = isHide
            // Parenthesised placeholders bind the same as bare ones. There are three, so indexes
            // run 1 to 3 here.
            val sql = "select * from webhistory where uin= (?) and deleteStatus = (?) and isHide = (?) order by createTime desc"
            val connection = p1 as SQLiteConnection
            val cursor = connection.prepare(sql)
            try {
                cursor.bindLong(1, userId)
                val statusEnum = Converters.fromDeleteStatus(deleteStatus)
                if (statusEnum == null) {
                    cursor.bindNull(2)
                } else {
                    cursor.bindText(2, statusEnum)
                }
                val _tmp = if (isHide) 1L else 0L
                cursor.bindLong(3, _tmp)
                // The webhistory table has its own column set, including id, iconUrl, firstName,
                // localIcon and backgroundNumber, so its indexes are resolved separately from the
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
                val _result = mutableListOf<app.browser.FormState>()
                while (cursor.step()) {
                    // FormState is created with its no-argument constructor and filled field by
                    // field, unlike WebHistory, which is built in one call.
                    val _item = app.browser.FormState()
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
                    // The !! throws NullPointerException when the name column is NULL. The
                    // exception leaves invoke, the partial list is dropped, and finally still
                    // closes the statement.
                    _item.name = _tmpName!!
                    val _tmpIconUrl: String?
                    if (cursor.isNull(_cursorIndexOfIconUrl)) {
                        _tmpIconUrl = null
                    } else {
                        _tmpIconUrl = cursor.getText(_cursorIndexOfIconUrl)
                    }
                    // The same non-null rule holds for iconUrl, url, firstName and localIcon: a
                    // NULL in any of them ends the whole read with an exception.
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
                    // Read as Long and narrowed to Int.
                    _tmpBackgroundNumber = cursor.getLong(_cursorIndexOfBackgroundNumber).toInt()
                    _item.backgroundNumber = _tmpBackgroundNumber
                    val _tmpCreateTime: Long
                    _tmpCreateTime = cursor.getLong(_cursorIndexOfCreateTime)
                    _item.createTime = _tmpCreateTime
                    val _tmpDeleteStatus: DeleteStatus?
                    val _tmp_1: String?
                    if (cursor.isNull(_cursorIndexOfDeleteStatus)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = cursor.getText(_cursorIndexOfDeleteStatus)
                    }
                    // Unlike the bookmark branch, a null from the converter is not kept; the !! on
                    // the next line throws for it.
                    _tmpDeleteStatus = Converters.toDeleteStatus(_tmp_1)
                    _item.deleteStatus = _tmpDeleteStatus!!
                    val _tmpUpdateTime: Long
                    _tmpUpdateTime = cursor.getLong(_cursorIndexOfUpdateTime)
                    _item.updateTime = _tmpUpdateTime
                    val _tmpIsHide: Boolean
                    val _tmp_2: Int
                    _tmp_2 = cursor.getLong(_cursorIndexOfIsHide).toInt()
                    // Any nonzero stored value becomes true.
                    _tmpIsHide = _tmp_2 != 0
                    _item.isHide = _tmpIsHide
                    _result.add(_item)
                }
                // Empty when no row matched the filters.
                _result
            } finally {
                cursor.close()
            }
        }
    }
}
