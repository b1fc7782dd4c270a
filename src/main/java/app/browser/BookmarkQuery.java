/*
 * Runs one select against the bookmark table on the SQLiteConnection that DBUtil.performBlocking
 * passes to invoke, and turns each row into a WebHistory. The kind field picks the column that key
 * is compared with and the shape of the result: 0 compares parentId and returns a list, 1 compares
 * uuid and returns one row or null, and any other value compares url and returns a list. Every
 * variant also requires the row's uin, deleteStatus and isHide to equal the stored fields, bound
 * as parameters 1, 3 and 4.
 */
package app.browser;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.bookmark.DeleteStatus;
import app.bookmark.ItemType;

import androidx.room.util.SQLiteStatementUtil;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import convert.Converters;

public final class BookmarkQuery implements Function1 {
    /**
     * Selects the branch of invoke; BookmarkDao passes 0 for a folder's rows, 1 for a lookup by
     * uuid and 2 for a lookup by url.
     */
    public final int kind;
    public final BookmarkDao dao;
    public final long uin;
    /**
     * Compared with parentId, uuid or url according to kind. A null key is bound as SQL NULL, and
     * because column = NULL is never true in SQL, such a query yields an empty list or null rather
     * than the rows whose column is null.
     */
    public final String key;
    /**
     * Turned into text by Converters.fromDeleteStatus at bind time; a null result is bound as NULL
     * and, like a null key, matches no row.
     */
    public final DeleteStatus deleteStatus;
    /**
     * Bound as the integer 1 or 0, the form the isHide column is compared in.
     */
    public final boolean isHide;

    public BookmarkQuery(BookmarkDao bookmarkDao, long uin, String key, DeleteStatus deleteStatus, boolean isHide, int kind) {
        this.dao = bookmarkDao;
        this.uin = uin;
        this.key = key;
        this.deleteStatus = deleteStatus;
        this.isHide = isHide;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        // Declared once for all three branches; each branch assigns them before use.
        SQLiteStatement rowCursor;
        ArrayList items;
        String sql;
        int uinCol;
        int typeCol;
        int deleteStatusCol;
        int nameCol;
        int urlCol;
        int iconBgColorCol;
        int parentIdCol;
        int createTimeCol;
        int uuidCol;
        int isHideCol;
        int isAddCol;
        int updateTimeCol;
        int kind = this.kind;
        long uin = this.uin;
        switch (kind) {
            case 0: {
                DeleteStatus deleteStatus = this.deleteStatus;
                // SQLite has no boolean type, so true becomes 1 and false becomes 0 to compare
                // with the stored integer.
                int hideFlag = this.isHide ? 1 : 0;
                SQLiteConnection connection = (SQLiteConnection) obj;
                Converters converter = dao.converter;
                sql = "select * from bookmark where uin=? and parentId=? and deleteStatus=? and isHide=?";
                // The statement holds native resources, so the try that follows closes it in
                // finally even when a bind or a read throws.
                rowCursor = connection.prepare(sql);
                try {
                    // Parameter indexes start at 1 and follow the order of the ? marks in sql.
                    rowCursor.bindLong(1, uin);
                    String matchKey = this.key;
                    if (matchKey == null) {
                        rowCursor.bindNull(2);
                    } else {
                        rowCursor.bindText(2, matchKey);
                    }
                    String deleteStatusStr = Converters.fromDeleteStatus(deleteStatus);
                    if (deleteStatusStr == null) {
                        rowCursor.bindNull(3);
                    } else {
                        rowCursor.bindText(3, deleteStatusStr);
                    }
                    rowCursor.bindLong(4, hideFlag);
                    // Columns are found by name after prepare, so the order in which select *
                    // returns them does not matter; a missing column makes getColumnIndexOrThrow
                    // throw instead of reading the wrong one.
                    uinCol = SQLiteStatementUtil.getColumnIndexOrThrow(rowCursor, "uin");
                    typeCol = SQLiteStatementUtil.getColumnIndexOrThrow(rowCursor, "type");
                    deleteStatusCol = SQLiteStatementUtil.getColumnIndexOrThrow(rowCursor, "deleteStatus");
                    nameCol = SQLiteStatementUtil.getColumnIndexOrThrow(rowCursor, "name");
                    urlCol = SQLiteStatementUtil.getColumnIndexOrThrow(rowCursor, "url");
                    iconBgColorCol = SQLiteStatementUtil.getColumnIndexOrThrow(rowCursor, "iconBgColor");
                    parentIdCol = SQLiteStatementUtil.getColumnIndexOrThrow(rowCursor, "parentId");
                    createTimeCol = SQLiteStatementUtil.getColumnIndexOrThrow(rowCursor, "createTime");
                    uuidCol = SQLiteStatementUtil.getColumnIndexOrThrow(rowCursor, "uuid");
                    isHideCol = SQLiteStatementUtil.getColumnIndexOrThrow(rowCursor, "isHide");
                    isAddCol = SQLiteStatementUtil.getColumnIndexOrThrow(rowCursor, "isAdd");
                    updateTimeCol = SQLiteStatementUtil.getColumnIndexOrThrow(rowCursor, "updateTime");
                    items = new ArrayList();
                    // step advances one row per call and returns false after the last, so no match
                    // leaves items empty.
                    while (rowCursor.step()) {
                        long itemUin = rowCursor.getLong(uinCol);
                        // Text columns are checked with isNull first so a NULL stays null instead
                        // of being read as text; the converters then map the strings to ItemType
                        // and DeleteStatus.
                        ItemType type = Converters.toItemType(rowCursor.isNull(typeCol) ? null : rowCursor.getText(typeCol));
                        DeleteStatus deleteStatus2 = Converters.toDeleteStatus(rowCursor.isNull(deleteStatusCol) ? null : rowCursor.getText(deleteStatusCol));
                        String nameValue = rowCursor.isNull(nameCol) ? null : rowCursor.getText(nameCol);
                        String urlValue = rowCursor.isNull(urlCol) ? null : rowCursor.getText(urlCol);
                        // The stored integer is narrowed to int; a value beyond the int range
                        // would keep only its low 32 bits.
                        int iconBgColor = (int) rowCursor.getLong(iconBgColorCol);
                        String parentId = rowCursor.isNull(parentIdCol) ? null : rowCursor.getText(parentIdCol);
                        long createTime = rowCursor.getLong(createTimeCol);
                        String uuidValue = rowCursor.isNull(uuidCol) ? null : rowCursor.getText(uuidCol);
                        // Any nonzero stored value counts as true, e.g. 1 gives true and 0 gives
                        // false.
                        boolean isHide = (int) rowCursor.getLong(isHideCol) != 0;
                        boolean isAdd = (int) rowCursor.getLong(isAddCol) != 0;
                        long updateTime = rowCursor.getLong(updateTimeCol);
                        // All three branches build the same twelve values in the same order, so a
                        // change to WebHistory's constructor has to be repeated in each.
                        items.add(new WebHistory(itemUin, type, deleteStatus2, nameValue, urlValue, iconBgColor, parentId, createTime, uuidValue, isHide, isAdd, updateTime));
                    }
                } finally {
                    rowCursor.close();
                }
                // Never null: the list is created before the loop and may be empty.
                return items;
            }
            // Lookup by uuid: the same statement shape as case 0, but only the first matching row
            // becomes a WebHistory.
            case 1: {
                DeleteStatus deleteStatus = this.deleteStatus;
                int hideFlag = this.isHide ? 1 : 0;
                SQLiteConnection connection = (SQLiteConnection) obj;
                Converters converter = dao.converter;
                // Stays null when no row matches, which is what findBookmarkById passes back.
                Object rowData = null;
                sql = "select * from bookmark where uin=? and uuid=? and deleteStatus=? and isHide=?";
                rowCursor = connection.prepare(sql);
                try {
                    rowCursor.bindLong(1, uin);
                    String matchKey = this.key;
                    if (matchKey == null) {
                        rowCursor.bindNull(2);
                    } else {
                        rowCursor.bindText(2, matchKey);
                    }
                    String deleteStatusStr = Converters.fromDeleteStatus(deleteStatus);
                    if (deleteStatusStr == null) {
                        rowCursor.bindNull(3);
                    } else {
                        rowCursor.bindText(3, deleteStatusStr);
                    }
                    rowCursor.bindLong(4, hideFlag);
                    uinCol = SQLiteStatementUtil.getColumnIndexOrThrow(rowCursor, "uin");
                    typeCol = SQLiteStatementUtil.getColumnIndexOrThrow(rowCursor, "type");
                    deleteStatusCol = SQLiteStatementUtil.getColumnIndexOrThrow(rowCursor, "deleteStatus");
                    nameCol = SQLiteStatementUtil.getColumnIndexOrThrow(rowCursor, "name");
                    urlCol = SQLiteStatementUtil.getColumnIndexOrThrow(rowCursor, "url");
                    iconBgColorCol = SQLiteStatementUtil.getColumnIndexOrThrow(rowCursor, "iconBgColor");
                    parentIdCol = SQLiteStatementUtil.getColumnIndexOrThrow(rowCursor, "parentId");
                    createTimeCol = SQLiteStatementUtil.getColumnIndexOrThrow(rowCursor, "createTime");
                    uuidCol = SQLiteStatementUtil.getColumnIndexOrThrow(rowCursor, "uuid");
                    isHideCol = SQLiteStatementUtil.getColumnIndexOrThrow(rowCursor, "isHide");
                    isAddCol = SQLiteStatementUtil.getColumnIndexOrThrow(rowCursor, "isAdd");
                    updateTimeCol = SQLiteStatementUtil.getColumnIndexOrThrow(rowCursor, "updateTime");
                    // An if rather than a while: any further rows with the same uuid are left
                    // unread.
                    if (rowCursor.step()) {
                        long itemUin = rowCursor.getLong(uinCol);
                        ItemType type = Converters.toItemType(rowCursor.isNull(typeCol) ? null : rowCursor.getText(typeCol));
                        DeleteStatus deleteStatus2 = Converters.toDeleteStatus(rowCursor.isNull(deleteStatusCol) ? null : rowCursor.getText(deleteStatusCol));
                        String nameValue = rowCursor.isNull(nameCol) ? null : rowCursor.getText(nameCol);
                        String urlValue = rowCursor.isNull(urlCol) ? null : rowCursor.getText(urlCol);
                        int iconBgColor = (int) rowCursor.getLong(iconBgColorCol);
                        String parentId = rowCursor.isNull(parentIdCol) ? null : rowCursor.getText(parentIdCol);
                        long createTime = rowCursor.getLong(createTimeCol);
                        String uuidValue = rowCursor.isNull(uuidCol) ? null : rowCursor.getText(uuidCol);
                        boolean isHide = ((int) rowCursor.getLong(isHideCol) != 0);
                        boolean isAdd = ((int) rowCursor.getLong(isAddCol) != 0);
                        long updateTime = rowCursor.getLong(updateTimeCol);
                        rowData = new WebHistory(itemUin, type, deleteStatus2, nameValue, urlValue, iconBgColor, parentId, createTime, uuidValue, isHide, isAdd, updateTime);
                    }
                } finally {
                    rowCursor.close();
                }
                return rowData;
            }
            // Reached for every kind other than 0 and 1, including the 2 that findByUrl uses; it
            // compares key with url.
            default: {
                DeleteStatus deleteStatus = this.deleteStatus;
                int hideFlag = this.isHide ? 1 : 0;
                SQLiteConnection connection = (SQLiteConnection) obj;
                Converters converter = dao.converter;
                sql = "select * from bookmark where uin=? and url=? and deleteStatus=? and isHide=?";
                rowCursor = connection.prepare(sql);
                try {
                    rowCursor.bindLong(1, uin);
                    String matchKey = this.key;
                    if (matchKey == null) {
                        rowCursor.bindNull(2);
                    } else {
                        rowCursor.bindText(2, matchKey);
                    }
                    String deleteStatusStr = Converters.fromDeleteStatus(deleteStatus);
                    if (deleteStatusStr == null) {
                        rowCursor.bindNull(3);
                    } else {
                        rowCursor.bindText(3, deleteStatusStr);
                    }
                    rowCursor.bindLong(4, hideFlag);
                    uinCol = SQLiteStatementUtil.getColumnIndexOrThrow(rowCursor, "uin");
                    typeCol = SQLiteStatementUtil.getColumnIndexOrThrow(rowCursor, "type");
                    deleteStatusCol = SQLiteStatementUtil.getColumnIndexOrThrow(rowCursor, "deleteStatus");
                    nameCol = SQLiteStatementUtil.getColumnIndexOrThrow(rowCursor, "name");
                    urlCol = SQLiteStatementUtil.getColumnIndexOrThrow(rowCursor, "url");
                    iconBgColorCol = SQLiteStatementUtil.getColumnIndexOrThrow(rowCursor, "iconBgColor");
                    parentIdCol = SQLiteStatementUtil.getColumnIndexOrThrow(rowCursor, "parentId");
                    createTimeCol = SQLiteStatementUtil.getColumnIndexOrThrow(rowCursor, "createTime");
                    uuidCol = SQLiteStatementUtil.getColumnIndexOrThrow(rowCursor, "uuid");
                    isHideCol = SQLiteStatementUtil.getColumnIndexOrThrow(rowCursor, "isHide");
                    isAddCol = SQLiteStatementUtil.getColumnIndexOrThrow(rowCursor, "isAdd");
                    updateTimeCol = SQLiteStatementUtil.getColumnIndexOrThrow(rowCursor, "updateTime");
                    items = new ArrayList();
                    // Every row with that url is collected; findByUrl keeps only the first of them
                    // in step order.
                    while (rowCursor.step()) {
                        long itemUin = rowCursor.getLong(uinCol);
                        ItemType type = Converters.toItemType(rowCursor.isNull(typeCol) ? null : rowCursor.getText(typeCol));
                        DeleteStatus deleteStatus2 = Converters.toDeleteStatus(rowCursor.isNull(deleteStatusCol) ? null : rowCursor.getText(deleteStatusCol));
                        String nameValue = rowCursor.isNull(nameCol) ? null : rowCursor.getText(nameCol);
                        String urlValue = rowCursor.isNull(urlCol) ? null : rowCursor.getText(urlCol);
                        int iconBgColor = (int) rowCursor.getLong(iconBgColorCol);
                        String parentId = rowCursor.isNull(parentIdCol) ? null : rowCursor.getText(parentIdCol);
                        long createTime = rowCursor.getLong(createTimeCol);
                        String uuidValue = rowCursor.isNull(uuidCol) ? null : rowCursor.getText(uuidCol);
                        boolean isHide = (int) rowCursor.getLong(isHideCol) != 0;
                        boolean isAdd = (int) rowCursor.getLong(isAddCol) != 0;
                        long updateTime = rowCursor.getLong(updateTimeCol);
                        items.add(new WebHistory(itemUin, type, deleteStatus2, nameValue, urlValue, iconBgColor, parentId, createTime, uuidValue, isHide, isAdd, updateTime));
                    }
                } finally {
                    rowCursor.close();
                }
                return items;
            }
        }
    }
}
