/*
 * Syncs bookmarks, navigation shortcuts, web history and search history in both directions between
 * the local BrowserDB and the remote API. Each kind keeps its own start time in KeyValueStore.
 * That time is read at the start and sent with every request. It is replaced by the current clock
 * time only after the local data has been uploaded. Bookmarks and web history download page by
 * page into a list, save it, then upload local rows in recursive batches; navigations and search
 * history use one request each way. The shared syncJob acts as the run flag: startSync sets it,
 * stopSync clears it after any thrown error, and each step checks it before going on.
 */
package app.sync

import androidx.room.util.performBlocking
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import api.model.ApiClient
import api.model.ApiResponse
import api.model.CleanRecord
import api.model.CreatedSetsResponse
import api.model.NamedEntry
import api.model.NamedEntryPage
import api.model.PagedTimeRequest
import api.model.ResourceItem
import api.model.SetGroupResponse
import api.model.SetInfo
import api.model.SetInfoPage
import api.model.SetPage
import api.model.SetRecord
import api.model.SetRecordPage
import api.model.TimedArticleList
import app.event.EventBus
import app.browser.callbacks.BrowserActionFunction
import com.ixvoro.quick.browser.db.BrowserDB
import com.ixvoro.quick.browser.db.BrowserDB_Impl
import app.launch.AppScope
import app.launch.KeyValueStore
import com.bumptech.glide.MiscUtils
import convert.StringUtils
import app.browser.FormState
import app.browser.CardItem
import app.browser.DatabaseQuery
import app.browser.DeferredDelete
import app.browser.PageQuery
import app.browser.ResolveHlsState
import app.browser.WebHistory
import app.browser.WebHistoryDao
import app.analytics.SyncFailedEvent
import kotlinx.coroutines.sync.Mutex
import mapper.DescriptorFactory
import app.startup2.StartupManager
import app.clock.AppClock
import java.util.UUID

object HistorySyncManager {
    /**
     * A null value counts as stopped: the checks `?.isCancelled != false` treat null the same as a
     * cancelled job, so clearing this halts every sync step at its next check.
     */
    var syncJob: Job? = null
    val syncLock: Mutex = Mutex()

    /**
     * Does not cancel the coroutine. Dropping the reference makes the next isCancelled check in
     * each step return early, and listeners get a SyncFailedEvent(false).
     */
    fun stopSync() {
        this.syncJob = null
        EventBus.get(SyncFailedEvent::class.java.name).post(SyncFailedEvent(false))
    }

    fun startSync(syncNow: Boolean) {
        // Replaces any stored job without cancelling it; every later check reads whichever job is
        // current.
        this.syncJob = AppScope.appScope.launch { CacheCleanupTask(syncNow).run() }
    }

    /**
     * Download paging starts at page 1 and upload paging at page 0. Both use the same stored start
     * time, so they cover the same window.
     */
    suspend fun syncBookmarks() {
        val bookmarkSyncStartTime = KeyValueStore.getLong("KEY_BOOKMARK_START_TIME", 0)
        val entitiesToUpload: ArrayList<WebHistory> = ArrayList<WebHistory>()
        fetchBookmarks(bookmarkSyncStartTime, 1, entitiesToUpload)
        // Stop when the sync was stopped or its job cancelled
        if (this.syncJob?.isCancelled != false) {
            return
        }
        // Runs only when the whole download finished; if any page threw, stopSync cleared syncJob
        // and nothing from this run is written.
        BrowserDB.getInstance().getBookmarkDao().insertAll(entitiesToUpload)
        uploadBookmarks(bookmarkSyncStartTime, 0)
    }

    /**
     * Recurses once per page, appending to the caller's list. Only items whose deleteFlag is
     * exactly 0 are kept; items with a null or other flag are dropped.
     */
    suspend fun fetchBookmarks(startTime: Long, pageNo: Int, entityList: ArrayList<WebHistory>) {
        try {
            val body = ApiClient.service().fetchBookmarksV2Rx(PagedTimeRequest(startTime, pageNo)).execute().body() as ApiResponse<SetPage>?
            if (body == null || body.code != 0 || body.data == null) return
            val data = body.data
            val sets = data?.sets
            if (sets != null) {
                for (set: ResourceItem in sets) {
                    if (set.deleteFlag != null && set.deleteFlag == 0) {
                        entityList.add(MiscUtils.createUploadEntity(set, startTime))
                    }
                }
            }
            val nextPageNo: Int = data?.nextPageNo ?: 0
            // Paging continues only while the server names a later page. Page 1 returning
            // nextPageNo 2 fetches page 2; page 2 returning 0, a missing value (taken as 0) or 2
            // again stops.
            if (nextPageNo <= pageNo) return

            if (this.syncJob?.isCancelled == false) {
                fetchBookmarks(startTime, nextPageNo, entityList)
            }
        } catch (e: Throwable) {
            // Errors from nested page calls are caught at the deepest level. syncJob is cleared,
            // so the outer levels unwind and syncBookmarks returns before saving.
            this.stopSync()
        }
    }

    /**
     * Sends one batch per call and recurses with pageNo + 1 after each accepted batch.
     */
    suspend fun uploadBookmarks(startTime: Long, pageNo: Int) {
        val bookmarkDao = BrowserDB.getInstance().getBookmarkDao()
        // Read-only, outside a transaction. PageQuery gets the start time, 50, the page number and
        // a final 0, where web history passes 1.
        val setRecordList = performBlocking(bookmarkDao.database, true, false,
            PageQuery(bookmarkDao, StartupManager.getEnterRespId(), startTime, 50, pageNo, 0)) as List<WebHistory>

        // An empty batch means every page was sent. Only then does the start time move to now, so
        // an interrupted run repeats from the old start time next time.
        if (setRecordList.size <= 0) {
            KeyValueStore.putValue(AppClock.now(), "KEY_BOOKMARK_START_TIME")
            return
        }

        val uploadPage = TimedArticleList()
        uploadPage.startTime = startTime

        val resourceItems = ArrayList<ResourceItem>()
        val entitiesToUpdate = ArrayList<WebHistory>()
        for (entity in setRecordList) {
            val resourceItem = ResourceItem().apply {
                createTime = entity.createTime
                // An updateTime of -1 is sent as the start time. The same value is written back to
                // the local entity below, so both sides agree.
                updateTime = if (entity.updateTime == -1L) startTime else entity.updateTime
                uuid = entity.uuid
                type = entity.type.ordinal
                deleteFlag = entity.deleteStatus.ordinal
                url = entity.url
                name = entity.name
                parentId = entity.parentId
                clearIconUrl()
            }
            resourceItems.add(resourceItem)
            if (entity.updateTime == -1L) {
                entity.updateTime = startTime
            }
            entitiesToUpdate.add(entity)
        }
        uploadPage.list = resourceItems

        try {
            val response = ApiClient.service().addBookmarkRx(uploadPage).execute()
            val responseBody = response.body() as ApiResponse<*>?
            if (responseBody == null) {
                // Returns without stopSync, leaving the stored start time unchanged.
                return
            }

            // A non-zero code ends the upload too, without stopping the sync or moving the start
            // time.
            if (responseBody.code == 0) {
                // Saves the entities with their replaced update times only once the server has
                // accepted the batch.
                BrowserDB.getInstance().getBookmarkDao().insertAll(entitiesToUpdate)
                if (this.syncJob?.isCancelled != false) {
                    return
                }
                uploadBookmarks(startTime, pageNo + 1)
            }
        } catch (e: Throwable) {
            this.stopSync()
        }
    }

    /**
     * Unlike bookmarks, there is no paging: one fetch and one upload.
     */
    suspend fun syncNavigations() {
        val navSyncStartTime = KeyValueStore.getLong("KEY_NAVIGATION_START_TIME", 0)
        val navEntities = ArrayList<CardItem>()

        try {
            val executeResponse = ApiClient.service().fetchShortcutBookmarksRx(PagedTimeRequest(navSyncStartTime)).execute()
                val apiResponse = executeResponse.body() as ApiResponse<SetGroupResponse>?
                if (apiResponse != null && apiResponse.code == 0) {
                    val data = apiResponse.data
                    val sets = data?.sets
                    if (sets != null) {
                        for (setInfo: SetInfo in sets) {
                            navEntities.add(DescriptorFactory.toCardItem(setInfo))
                        }
                    }
                }

        } catch (e: Throwable) {
            // After an error navEntities may be partly filled. The cancel check below returns
            // anyway, because syncJob is now null.
            this.stopSync()
        }

        if (this.syncJob?.isCancelled != false) {
            return
        }

        // Runs even when the response code was non-zero; the list is then empty.
        BrowserDB.getInstance().getNavigationDao().saveAll(navEntities)
        val navigationDao = BrowserDB.getInstance().getNavigationDao()
        // Read-only query for the local shortcuts to upload, using query kind 1 for the current
        // respondent id.
        val navigationList = performBlocking(navigationDao.database, true, false,
                DatabaseQuery(StartupManager.getEnterRespId(), 1)) as List<CardItem>


        if (navigationList.size <= 0) {
            KeyValueStore.putValue(AppClock.now(), "KEY_NAVIGATION_START_TIME")
            return
        }

        val uploadPage = SetInfoPage()
        uploadPage.startTime = navSyncStartTime

        val setInfos = ArrayList<SetInfo>()
        for (navEntity in navigationList) {
            // Fields cross over here: subtitle becomes name, summary becomes url, title becomes
            // desc, path becomes iconUrl and name becomes id.
            val setInfo = SetInfo().apply {
                name = navEntity.subtitle
                url = navEntity.summary
                desc = navEntity.title
                iconUrl = navEntity.path
                id = navEntity.name
                index = navEntity.columnIndex
            }
            setInfos.add(setInfo)
        }
        uploadPage.list = setInfos

        try {
            val executeResponse = ApiClient.service().addShortcutBookmark(uploadPage).execute()
                val responseBody = executeResponse.body() as ApiResponse<*>?
                if (responseBody != null && responseBody.code == 0) {
                    if (this.syncJob?.isCancelled != false) {
                        return
                    }
                    // The start time advances only when the server accepted the upload and the
                    // sync is still running; otherwise the next run reuses the old time.
                    KeyValueStore.putValue(AppClock.now(), "KEY_NAVIGATION_START_TIME")
                }

        } catch (e: Throwable) {
            this.stopSync()
        }
    }

    /**
     * Follows the syncBookmarks sequence with FormState entities and the KEY_WEBHISTROY_START_TIME
     * key, which must match the key written in uploadWebHistory exactly.
     */
    suspend fun syncWebHistory() {
        val webHistorySyncStartTime = KeyValueStore.getLong("KEY_WEBHISTROY_START_TIME", 0)
        val historyEntities = ArrayList<FormState>()
        fetchWebHistory(webHistorySyncStartTime, 1, historyEntities)

        if (this.syncJob?.isCancelled != false) {
            return
        }

        val webHistoryDao = BrowserDB.getInstance().getWebHistoryDao()
        // Write inside a transaction (last flag true) through BrowserActionFunction.
        performBlocking(webHistoryDao.database, false, true, BrowserActionFunction(20, webHistoryDao, historyEntities))

        uploadWebHistory(webHistorySyncStartTime, 0)
    }

    /**
     * Uses the same paging rule as fetchBookmarks: it recurses while nextPageNo is greater than
     * the current page and drops items whose deleteFlag is not 0.
     */
    suspend fun fetchWebHistory(startTime: Long, pageNo: Int, entityList: ArrayList<FormState>) {
        try {
            val body = ApiClient.service().fetchBrowsingHistoryV2Rx(PagedTimeRequest(startTime, pageNo)).execute().body() as ApiResponse<SetRecordPage>?
            if (body == null || body.code != 0 || body.data == null) return
            val data = body.data

            val sets = data?.sets
            if (sets != null) {
                for (set: SetRecord in sets) {
                    if (set.deleteFlag != null && set.deleteFlag == 0) {
                        entityList.add(StringUtils.toWebHistory(set, startTime))
                    }
                }
            }

            val nextPageNo: Int = data?.nextPageNo ?: 0
            if (nextPageNo <= pageNo) return

            if (this.syncJob?.isCancelled == false) {
                fetchWebHistory(startTime, nextPageNo, entityList)
            }
        } catch (e: Throwable) {
            this.stopSync()
        }
    }

    suspend fun uploadWebHistory(startTime: Long, pageNo: Int) {
        val webHistoryDao = BrowserDB.getInstance().getWebHistoryDao()
        val setRecordList = performBlocking(webHistoryDao.database, true, false,
            PageQuery(webHistoryDao, StartupManager.getEnterRespId(), startTime, 50, pageNo, 1)) as List<FormState>

        if (setRecordList.size <= 0) {
            KeyValueStore.putValue(AppClock.now(), "KEY_WEBHISTROY_START_TIME")
            return
        }

        val cleanRecord = CleanRecord()
        cleanRecord.startTime = startTime
        val setRecords = ArrayList<SetRecord>()
        val entitiesToUpdate = ArrayList<FormState>()
        for (entity in setRecordList) {
            val webHistory = SetRecord().apply {
                name = entity.name
                url = entity.url
                // deleteStatus can be null here, so the sent deleteFlag can be null too.
                deleteFlag = entity.deleteStatus?.ordinal
                createTime = entity.createTime
                // A fresh random uuid is made each time a record is sent, so a batch that is sent
                // again carries different uuids.
                uuid = UUID.randomUUID().toString()
                iconUrl = entity.iconUrl
            }
            setRecords.add(webHistory)
            // Only the local entity gets the start time; the SetRecord sent carries no update
            // time.
            if (entity.updateTime == -1L) {
                entity.updateTime = startTime
            }
            entitiesToUpdate.add(entity)
        }
        cleanRecord.list = setRecords

        try {
            val response = ApiClient.service().addBrowsingHistoryRx(cleanRecord).execute()
            val responseBody = response.body() as ApiResponse<*>?
            if (responseBody == null) {
                return
            }

            if (responseBody.code == 0) {
                val updatedDao = BrowserDB.getInstance().getWebHistoryDao()
                // Writes the updated entities back in a transaction, only after the server has
                // accepted them.
                performBlocking(updatedDao.database, false, true, BrowserActionFunction(20, updatedDao, entitiesToUpdate))

                if (this.syncJob?.isCancelled != false) {
                    return
                } else {
                    uploadWebHistory(startTime, pageNo + 1)
                }
            }
        } catch (e: Throwable) {
            this.stopSync()
        }
    }

    /**
     * A single unpaged fetch and upload, like syncNavigations.
     */
    suspend fun syncSearchHistory() {
        val searchHistorySyncStartTime = KeyValueStore.getLong("KEY_SEARCHHISTORY_START_TIME", 0)
        val historyEntries = ArrayList<ResolveHlsState>()

        try {
            val executeResponse = ApiClient.service().fetchSearchHistoryRx(PagedTimeRequest(searchHistorySyncStartTime)).execute()
                val apiResponse = executeResponse.body() as ApiResponse<CreatedSetsResponse>?
                if (apiResponse != null && apiResponse.code == 0) {
                    val data = apiResponse.data
                    val sets = data?.sets
                    if (sets != null) {
                        for (createdSet: NamedEntry in sets) {
                            // A missing name becomes "" and a missing time becomes 0, so such
                            // entries are still stored rather than skipped.
                            val entryName: String = createdSet.name ?: ""
                            val entryCreateTime: Long = createdSet.createTime ?: 0

                            // Each downloaded entry is tied to the current respondent id, with a
                            // null first argument and a trailing 0.
                            historyEntries.add(ResolveHlsState(null, StartupManager.getEnterRespId(), entryName, entryCreateTime, 0))
                        }
                    }
                }

        } catch (e: Throwable) {
            this.stopSync()
        }

        if (this.syncJob?.isCancelled != false) {
            return
        }
        val searchHistoryDao = BrowserDB.getInstance().getWrapper()
        // The downloaded entries are written in a transaction through DeferredDelete with flag 1.
        performBlocking(searchHistoryDao.database, false, true,
            DeferredDelete(searchHistoryDao, historyEntries, 1))
        val searchHistoryDao2 = BrowserDB.getInstance().getWrapper()
        val localHistoryEntries = performBlocking(searchHistoryDao2.database, true, false,
            DatabaseQuery(StartupManager.getEnterRespId(), 7)) as List<ResolveHlsState>

        if (localHistoryEntries.size <= 0) {
            KeyValueStore.putValue(AppClock.now(), "KEY_SEARCHHISTORY_START_TIME")
            return
        }

        val uploadPage = NamedEntryPage()
        uploadPage.startTime = searchHistorySyncStartTime

        val namedEntries = ArrayList<NamedEntry>()
        for (localEntry in localHistoryEntries) {
            val namedEntry = NamedEntry().apply {
                // The entry's data field is sent as the name.
                name = localEntry.data
                createTime = localEntry.createTime
            }
            namedEntries.add(namedEntry)
        }

        uploadPage.list = namedEntries

        try {
            val executeResponse = ApiClient.service().addSearchHistoryRx(uploadPage).execute()
                val responseBody = executeResponse.body() as ApiResponse<*>?
                if (responseBody != null && responseBody.code == 0) {
                    if (this.syncJob?.isCancelled != false) {
                        return
                    }
                    // As with navigations, the time advances only after an accepted upload while
                    // the sync is still running.
                    KeyValueStore.putValue(AppClock.now(), "KEY_SEARCHHISTORY_START_TIME")
                }

        } catch (e: Throwable) {
            this.stopSync()
        }
    }
}
