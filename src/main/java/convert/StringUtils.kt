package convert

import api.model.SetRecord
import app.bookmark.DeleteStatus
import app.browser.FormState
import app.startup2.StartupManager

/** The sync's web history rows from the server's records (the twin of MiscUtils.createUploadEntity for bookmarks). */
object StringUtils {
    /** A visited page that the sync fetched, as a row of the current user's webhistory, stamped with the sync's start time. */
    fun toWebHistory(record: SetRecord, startTime: Long): FormState = FormState().apply {
        uin = StartupManager.getEnterRespId()
        name = record.name ?: ""
        url = record.url ?: ""
        iconUrl = record.iconUrl ?: ""
        createTime = record.createTime ?: System.currentTimeMillis()
        deleteStatus = DeleteStatus.EXIST
        updateTime = startTime
    }
}
