package app.startup2

import api.model.ApiClient
import api.model.DomainInfo
import api.model.UserSession
import api.model.UserTypeInfo
import app.adid.AdIdManager
import app.analytics.UnusedMarkerF
import app.analytics.UnusedMarkerX
import app.browser.CardItem
import app.ads4.AdManager
import app.push.FcmTokenReporter
import app.launch.AppScope
import app.launch.DeepLinkFetchAction
import app.launch.KeyValueStore
import app.task.TaskCollector
import app.util2.AppContextHolder
import com.ixvoro.quick.browser.db.BrowserDB
import app.db.NavigationDbHelper
import app.event.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import navigation.NavigationManager
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import kotlin.jvm.internal.Ref

/**
 * Startup handling of the enter response, the user's sync setting and the domain whitelist.
 *
 * - refreshIfStale(): requests the enter response, at most once a day unless forced
 * - handleEnterResponse(): processes a successful enter response
 * - setSyncSetting(): user sync preference (persisted to SP)
 * - fetchDomainList(): requests the domain whitelist from a start time
 * - getEnterRespUserType/Id/Info(): read the cached enter response from SP
 * - clearEnterResponse(): resets user type to 0 and clears the user token
 */
object StartupManager {

    var initialized: Boolean = false

    var syncSetting: Int = 15

    init {
        // The key is suffixed with the cached user id, which is -1 when no enter response is
        // stored. The setting defaults to 15.
        syncSetting = KeyValueStore.getInt("KEY_SYNC_SETTING" + getEnterRespId(), 15)
    }

    /**
     * Requests the enter response for the cached user type, unless the last one was handled
     * less than a day ago and [forceRefresh] is false. The result goes to TaskCollector.
     */
    suspend fun refreshIfStale(forceRefresh: Boolean) {
        // The flag is set before the staleness check. The early return and the catch reset it, but
        // the request path here leaves it true.
        ApiClient.enterInProgress = true
        try {
            if (!forceRefresh) {
                val lastSeq = KeyValueStore.getLong("oidnytoqwer1", 0L)
                val elapsed = System.currentTimeMillis() - lastSeq
                // 86_400_000 ms is 24 hours. Exactly 24 hours elapsed, or a negative value after a
                // clock change, still skips the request.
                if (elapsed <= 86_400_000L) {
                    ApiClient.enterInProgress = false
                    return
                }
            }
            // These are shared with TaskCollector. initializedFlag is true only when no enter
            // response is cached, and userType is then 0.
            val storedModel = Ref.ObjectRef<UserSession?>()
            val response = KeyValueStore.getObject(UserSession::class.java, "ENTER_RESP_MODEL") as UserSession?
            storedModel.element = response
            val initializedFlag = Ref.BooleanRef()
            val userType: Int
            if (response == null) {
                initializedFlag.element = true
                userType = 0
            } else {
                val userTypeFromResponse = response.user?.userType ?: 0
                userType = userTypeFromResponse
            }
            val payload = UserTypeInfo(userType)
            ApiClient.service()
                .reportAppInstall(payload)
                .flowOn(Dispatchers.IO)
                .catch { it.printStackTrace() }
                .collect(TaskCollector(storedModel, initializedFlag))
        } catch (t: Throwable) {
            // Errors outside the flow fall back to the default navigations.
            t.printStackTrace()
            NavigationManager.initDefaultNavigations()
            ApiClient.enterInProgress = false
        }
    }

    /** Returns current user type from the sp cached enter response (0 if missing). */
    fun getEnterRespUserType(): Int {
        // Returns 0 both when nothing is cached and when userType is null.
        val cachedSession = KeyValueStore.getObject(UserSession::class.java, "ENTER_RESP_MODEL") as UserSession? ?: return 0
        val userInfo = cachedSession.user
        val userType = userInfo?.userType
        return userType ?: 0
    }

    /** Returns enter-response user info from sp (null if not stored). */
    fun getEnterRespInfo(): UserInfo? {
        return (KeyValueStore.getObject(UserSession::class.java, "ENTER_RESP_MODEL") as UserSession?)?.user
    }

    /** Returns user_id from the sp cached enter response, or -1 if missing. */
    @JvmStatic
    fun getEnterRespId(): Long {
        val cachedSession = KeyValueStore.getObject(UserSession::class.java, "ENTER_RESP_MODEL") as UserSession? ?: return -1L
        val userInfo = cachedSession.user
        val userId = userInfo?.userId
        return userId ?: -1L
    }

    /** Resets the user type and token of the cached enter response. */
    fun clearEnterResponse() {
        val cachedSession = KeyValueStore.getObject(UserSession::class.java, "ENTER_RESP_MODEL") as UserSession?
        val userInfo = cachedSession?.user
        userInfo?.userType = 0
        cachedSession?.userToken = ""
        KeyValueStore.putValue(cachedSession, "ENTER_RESP_MODEL")
    }

    /**
     * Processes a successful enter response: notifies listeners, starts the deep-link fetch
     * and the daily sync job, and imports the server's shortcut bookmarks once per user.
     */
    fun handleEnterResponse(response: UserSession?) {
        // A null response leaves the timestamp unchanged, so the next refreshIfStale requests
        // again.
        if (response == null) {
            return
        }
        EventBus.get(UnusedMarkerX::class.java.name).post(UnusedMarkerX())
        AdManager.refresh()
        FcmTokenReporter.reportUrl(
            KeyValueStore.getString("NEED_UP_FCM_TOKEN", "")
        )
        if (!KeyValueStore.getBoolean("KEY_HAS_COMPLETED_DEEP_LINK", false)) {
            val context = AppContextHolder.getContext()
            val fetchedAdId = AdIdManager.getAppDud(context)
            if (fetchedAdId?.isNotEmpty() == true) {
                AppScope.appScope.launch(Dispatchers.IO) { DeepLinkFetchAction(this).run() }
            }
        }
        val nowMillis = System.currentTimeMillis()
        // This is the timestamp checked in refreshIfStale, so further refreshes within 24 hours
        // are skipped.
        KeyValueStore.putValue(nowMillis, "oidnytoqwer1")
        // Launched without waiting, so the daily sync runs concurrently with the bookmark import
        // below.
        AppScope.appScope.launch { startupSyncJob() }
        // The import happens once per user id. If more or the bookmark list is null, the function
        // returns before the flag is set, and the import is tried again on the next response.
        val navigatedKey = "GET_SERVER_NAVIGATION_OF_" + getEnterRespId()
        if (KeyValueStore.getBoolean(navigatedKey, false)) {
            return
        }
        val more = response.more ?: return
        val shortcutBookmarks = more.userShortcutBookmark ?: return
        val siteEntryList = shortcutBookmarks
        val cardItems = ArrayList<CardItem>()
        val db = BrowserDB.Companion
        // New cards are placed after the existing ones
        var initialPosition = NavigationDbHelper.maxColumnIndex(db.getInstance().getNavigationDao()) + 1
        for (siteEntry in siteEntryList) {
            val cardItem = CardItem()
            cardItem.name = siteEntry.getId()
            cardItem.subtitle = siteEntry.getName()
            cardItem.path = siteEntry.getIconUrl()
            cardItem.summary = siteEntry.getUrl()
            cardItem.title = siteEntry.getDesc()
            cardItem.columnIndex = initialPosition
            cardItems.add(cardItem)
            initialPosition += 1
        }
        // An empty bookmark list inserts nothing and keeps the navigations, but the flag below is
        // still set.
        if (cardItems.size > 0) {
            db.getInstance().getNavigationDao().insertAll(cardItems)
            val nav = NavigationManager.navigations
            nav.clear()
            nav.addAll(cardItems)
        }
        EventBus.get(UnusedMarkerF::class.java.name).post(UnusedMarkerF())
        KeyValueStore.putValue(true, "GET_SERVER_NAVIGATION_OF_" + getEnterRespId())
    }

    /** Sets the user sync preference and persists it to SP. */
    @JvmName("storeSyncSetting")
    fun setSyncSetting(value: Int) {
        syncSetting = value
        KeyValueStore.putValue(syncSetting, "KEY_SYNC_SETTING" + getEnterRespId())
    }

    /**
     * Requests the domain whitelist from the given start time and collects the result
     * with StateEmitter; the request runs on the IO dispatcher.
     */
    suspend fun fetchDomainList(sequence: Long, domainList: ArrayList<DomainInfo>) {
        val api = ApiClient.service()
        // Example: sequence 0 gives the body {"start_time":0}.
        val jsonBody = "{\"start_time\":" + sequence + '}'
        val mediaType = "application/json; charset=utf-8".toMediaType()
        val pages = api.fetchDomainWhiteList(jsonBody.toRequestBody(mediaType))
        flow { pages.collect(DomainListCollector(this, domainList, sequence)) }
            .flowOn(Dispatchers.IO)
            .catch { it.printStackTrace() }
            .collect(FlowCollector { next ->
                // Any value other than -1 and 0 is the next page's start time; -1 and 0 end the fetch.
                if (next != -1L && next != 0L) fetchDomainList(next, domainList)
            })
    }
}
