/*
 * Binds one entity's fields to the positional parameters of an INSERT OR REPLACE statement, with
 * kind choosing the table: 0 writes a WebHistory into bookmark, 1 a MediaItem2 into FileData, and
 * any other kind a FormState into webhistory. The statement runs the text that createQuery
 * returns, and bind fills its parameters for each entity. Within each branch the bind order must
 * match the column list in the matching query string. owner is cast to a different type per kind,
 * so it must be the object that kind expects or the cast throws.
 */
package app.browser

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import convert.Converters

/**
 * owner is used only as a cast target: BookmarkDao for kind 0, ServiceHolder for kind 1,
 * WebHistoryDao otherwise.
 */
class InsertAdapter(val owner: Any?, val kind: Int) : EntityInsertAdapter<Any?>() {
    public override fun bind(statement: SQLiteStatement, entity: Any?) {
        when (kind) {
            0 -> {
                entity as WebHistory
                statement.bindLong(1, entity.getUin().toLong())
                val converter = (owner as BookmarkDao).converter
                statement.bindText(2, entity.getType().name)
                // deleteStatus goes through Converters.toText and binds NULL when that returns
                // null; the other nullable fields below follow the same bind-or-NULL pattern.
                Converters.toText(entity.getDeleteStatus())?.let { statement.bindText(3, it) } ?: statement.bindNull(3)
                entity.getName()?.let { statement.bindText(4, it) } ?: statement.bindNull(4)
                entity.getUrl()?.let { statement.bindText(5, it) } ?: statement.bindNull(5)
                statement.bindLong(6, entity.getIconBgColor().toLong())
                entity.getParentId()?.let { statement.bindText(7, it) } ?: statement.bindNull(7)
                statement.bindLong(8, entity.getCreateTime())
                entity.getUuid()?.let { statement.bindText(9, it) } ?: statement.bindNull(9)
                // Booleans are stored as 1 or 0.
                statement.bindLong(10, if (entity.isHide()) 1 else 0)
                statement.bindLong(11, if (entity.isAdd()) 1 else 0)
                statement.bindLong(12, entity.getUpdateTime())
            }

            1 -> {
                entity as MediaItem2
                // The query wraps this parameter in nullif(?, 0), so an id of 0 is inserted as
                // NULL rather than 0.
                statement.bindLong(1, entity.id)
                entity.mediaId?.let { statement.bindLong(2, it) } ?: statement.bindNull(2)
                entity.displayName?.let { statement.bindText(3, it) } ?: statement.bindNull(3)
                statement.bindLong(4, entity.dateModifiedInSeconds)
                entity.data?.let { statement.bindText(5, it) } ?: statement.bindNull(5)
                statement.bindLong(6, entity.size)
                entity.ext?.let { statement.bindText(7, it) } ?: statement.bindNull(7)
                // The category is stored as text produced by ServiceHolder.fileTypeToString with
                // owner as the holder.
                statement.bindText(8, ServiceHolder.fileTypeToString(owner as ServiceHolder, entity.category))
                statement.bindLong(9, entity.duration)
                statement.bindLong(10, entity.played)
                statement.bindLong(11, entity.lastPlay)
            }

            else -> {
                entity as FormState
                // As in kind 1, an id of 0 reaches the table as NULL through nullif(?, 0).
                statement.bindLong(1, entity.id)
                statement.bindLong(2, entity.uin)
                entity.name?.let { statement.bindText(3, it) } ?: statement.bindNull(3)
                entity.iconUrl?.let { statement.bindText(4, it) } ?: statement.bindNull(4)
                statement.bindLong(5, entity.iconBgColor.toLong())
                entity.url?.let { statement.bindText(6, it) } ?: statement.bindNull(6)
                entity.firstName?.let { statement.bindText(7, it) } ?: statement.bindNull(7)
                entity.localIcon?.let { statement.bindText(8, it) } ?: statement.bindNull(8)
                statement.bindLong(9, entity.backgroundNumber.toLong())
                statement.bindLong(10, entity.createTime)
                val converter2 = (owner as WebHistoryDao).converter
                val deleteStatus = Converters.toText(entity.deleteStatus)
                deleteStatus?.let { statement.bindText(11, it) } ?: statement.bindNull(11)
                statement.bindLong(12, entity.updateTime)
                statement.bindLong(13, if (entity.isHide) 1 else 0)
            }
        }
    }

    override fun createQuery(): String = when (kind) {
        // The column order here fixes parameter indexes 1 to 12 used by the kind 0 branch of bind.
        0 -> "INSERT OR REPLACE INTO `bookmark` (`uin`,`type`,`deleteStatus`,`name`,`url`,`iconBgColor`,`parentId`,`createTime`,`uuid`,`isHide`,`isAdd`,`updateTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"
        1 -> "INSERT OR REPLACE INTO `FileData` (`id`,`mediaId`,`displayName`,`dateModifiedInSeconds`,`data`,`size`,`ext`,`category`,`duration`,`played`,`lastplay`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"
        else -> "INSERT OR REPLACE INTO `webhistory` (`id`,`uin`,`name`,`iconUrl`,`iconBgColor`,`url`,`firstName`,`localIcon`,`backgroundNumber`,`createTime`,`deleteStatus`,`updateTime`,`isHide`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)"
    }
}
