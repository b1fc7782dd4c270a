package convert

import api.model.ResourceItem
import api.model.SetRecord
import app.bookmark.BookmarkFolders
import app.bookmark.DeleteStatus
import app.bookmark.ItemType
import app.browser.WebHistory
import app.data.WebHistoryEntry2
import app.startup2.StartupManager
import app.util2.AppContextHolder
import java.util.UUID

/** The sync's rows from the server's records (MiscUtils' createUploadEntity, whose class stays out, and its web history twin). */
object StringUtils {
    /** A bookmark that the sync fetched, as a bookmark row of the current user. */
    fun createUploadEntity(upload: ResourceItem, now: Long): WebHistory = WebHistory(
        StartupManager.getEnterRespId(),
        if (upload.type == 0) ItemType.FOLDER else ItemType.URL,
        DeleteStatus.EXIST,
        upload.name ?: "",
        upload.url ?: "",
        BookmarkFolders.getFolderColor(AppContextHolder.getContext()),
        upload.parentId ?: "0",
        upload.createTime ?: System.currentTimeMillis(),
        upload.uuid ?: UUID.randomUUID().toString(),
        false,
        false,
        upload.updateTime ?: now
    )

    /** A visited page that the sync fetched, as a row of the current user's webhistory, stamped with the sync's start time. */
    fun toWebHistory(record: SetRecord, startTime: Long): WebHistoryEntry2 = WebHistoryEntry2().apply {
        uin = StartupManager.getEnterRespId()
        name = record.name ?: ""
        url = record.url ?: ""
        iconUrl = record.iconUrl ?: ""
        createTime = record.createTime ?: System.currentTimeMillis()
        deleteStatus = DeleteStatus.EXIST
        updateTime = startTime
    }
}
