/*
 * Runs one of two bookmark-table queries for a single user on a SQLiteConnection passed into
 * invoke, and returns the matching rows as a mutable list of WebHistory objects. The constructor
 * used fixes which query runs. The String overload sets mode 0, an exact name and url lookup. The
 * ItemType overload sets mode 1, a type-filtered like search over name and url. The private
 * constructor keeps urlOrType as a String or an ItemType according to mode, and invoke casts it
 * back to the matching type. Each branch prepares its statement, binds parameters by 1-based
 * position, resolves column indexes by name, maps each row, and closes the statement in a finally
 * block.
 */
package app.browser

import app.bookmark.DeleteStatus
import app.bookmark.ItemType
import convert.Converters
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import kotlin.jvm.functions.Function1

/**
 * Implements Function1 with an Any? argument and an Any? result, so the caller passes a
 * SQLiteConnection in and must cast the returned list itself.
 */
class BookmarkSearchQuery private constructor(
    @JvmField val mode: Int,
    @JvmField val userId: Long,
    @JvmField val urlOrType: Any?,
    @JvmField val text: String?,
    @JvmField val deleteStatus: DeleteStatus?,
    @JvmField val isHide: Boolean
) : Function1<Any?, Any?> {

    /**
     * Name and url swap places on the way to the private constructor: name becomes text and url
     * becomes urlOrType, with mode fixed at 0.
     */
    constructor(
        bookmarkDao: BookmarkDao,
        userId: Long,
        name: String?,
        url: String?,
        deleteStatus: DeleteStatus?,
        isHide: Boolean
    ) : this(0, userId, url, name, deleteStatus, isHide)

    /**
     * Sets mode 1, storing the type in urlOrType and the search text in text.
     */
    constructor(
        bookmarkDao: BookmarkDao,
        userId: Long,
        type: ItemType,
        text: String?,
        deleteStatus: DeleteStatus?,
        isHide: Boolean
    ) : this(1, userId, type, text, deleteStatus, isHide)

    // mode 0 matches name and url exactly, otherwise searches by type with a like pattern
    override fun invoke(p1: Any?): Any? {
        return if (mode == 0) {
            val userId = userId
            // In SQL, equality against a bound NULL is never true. A null name, url or converted
            // delete status therefore yields an empty list, not the rows whose column is NULL.
            val sql = "select * from bookmark where uin=? and name=? and url=? and deleteStatus=? and isHide=?"
            val connection = p1 as SQLiteConnection
            val cursor = connection.prepare(sql)
            try {
                // Parameter indexes are 1-based and follow the order of the ? placeholders in sql.
                cursor.bindLong(1, userId)
                val text = text
                if (text == null) {
                    cursor.bindNull(2)
                } else {
                    cursor.bindText(2, text)
                }
                // In mode 0 the private constructor received the url in this slot, so the cast to
                // String? matches what the first public constructor stored.
                val key = urlOrType as String?
                if (key == null) {
                    cursor.bindNull(3)
                } else {
                    cursor.bindText(3, key)
                }
                val deleteStatus = deleteStatus
                // The converter produces the string bound for the deleteStatus placeholder; a null
                // result is bound as NULL below.
                val deleteStatusEnum = Converters.fromDeleteStatus(deleteStatus)
                if (deleteStatusEnum == null) {
                    cursor.bindNull(4)
                } else {
                    cursor.bindText(4, deleteStatusEnum)
                }
                val isHide = isHide
                // Booleans are bound as integers: true binds 1, false binds 0.
                val isHideEnum = if (isHide) 1L else 0L
                cursor.bindLong(5, isHideEnum)
                // Indexes are looked up once, before stepping. Each lookup throws if the result
                // has no column of that name, so a renamed or dropped column fails here before any
                // row is read.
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
                // Stays empty, and is returned empty, when no row matches.
                val _result = mutableListOf<app.browser.WebHistory>()
                // step moves to the next row and returns false once the rows are exhausted.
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
                    // The column is read as a Long and narrowed. toInt keeps only the low 32 bits,
                    // so a stored 4294967297 would become 1.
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
                    // Any nonzero stored value reads as true, so 2 reads as true just like 1.
                    _tmpIsHide = _tmp_2 != 0
                    val _tmpIsAdd: Boolean
                    val _tmp_3: Int
                    _tmp_3 = cursor.getLong(_cursorIndexOfIsAdd).toInt()
                    _tmpIsAdd = _tmp_3 != 0
                    val _tmpUpdateTime: Long
                    _tmpUpdateTime = cursor.getLong(_cursorIndexOfUpdateTime)
                    // Arguments are passed by position, so their order must stay aligned with the
                    // WebHistory constructor's parameters.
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
                // Runs on a normal return and on any exception from binding, index lookup or row
                // mapping, so the prepared statement is released in either case.
                cursor.close()
            }
        } else {
            val userId = userId
            // The same text is bound to both like placeholders, so a row matches when either its
            // name or its url matches. Text is bound as given, so any % or _ wildcards must
            // already be in it.
            val sql = "select * from bookmark where uin=? and type=? and (name like ? or url like ?) and deleteStatus=? and isHide=?"
            val connection = p1 as SQLiteConnection
            val cursor = connection.prepare(sql)
            try {
                cursor.bindLong(1, userId)
                // Non-null cast: mode 1 is set only by the ItemType constructor, which stores a
                // non-null type here.
                val type = urlOrType as ItemType
                // The enum constant's name is bound directly, for example ItemType.FOLDER binds
                // "FOLDER".
                val typeEnum = type.name
                cursor.bindText(2, typeEnum)
                val text = text
                if (text == null) {
                    cursor.bindNull(3)
                } else {
                    cursor.bindText(3, text)
                }
                // The same text is bound a second time, at index 4, for the url like placeholder.
                val text_ = text
                if (text_ == null) {
                    cursor.bindNull(4)
                } else {
                    cursor.bindText(4, text_)
                }
                val deleteStatus = deleteStatus
                val deleteStatusEnum = Converters.fromDeleteStatus(deleteStatus)
                if (deleteStatusEnum == null) {
                    cursor.bindNull(5)
                } else {
                    cursor.bindText(5, deleteStatusEnum)
                }
                val isHide = isHide
                val isHideEnum = if (isHide) 1L else 0L
                // Index 6, because this statement has one more placeholder than the exact-match
                // query.
                cursor.bindLong(6, isHideEnum)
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
                // Row mapping below mirrors the exact-match branch column for column.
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
                    _tmpIsHide = _tmp_2 != 0
                    val _tmpIsAdd: Boolean
                    val _tmp_3: Int
                    _tmp_3 = cursor.getLong(_cursorIndexOfIsAdd).toInt()
                    _tmpIsAdd = _tmp_3 != 0
                    val _tmpUpdateTime: Long
                    _tmpUpdateTime = cursor.getLong(_cursorIndexOfUpdateTime)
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
                cursor.close()
            }
        }
    }
}
