package app.startup2

import api.model.ApiResponse
import api.model.DomainsPage
import api.model.DownloadUrls
import api.model.PromotionPositionData
import api.model.WebsitesResponse
import app.json.JsonHelper
import app.launch.KeyValueStore
import java.util.Calendar

/**
 * Collectors of the daily config pulls in startupSyncJob. Each stores a successful response and
 * records the day of month under the key startupSyncJob checks, so the pull runs once a day; a
 * failed response leaves the day unset and the pull is retried on the next run.
 */
object SyncCollectors {

    /** The last adb whitelist page and whole config received (held for the session). */
    @Volatile
    var adbWhiteList: DomainsPage? = null

    @Volatile
    var wholeConfig: DownloadUrls? = null

    private fun markDay(key: String) {
        KeyValueStore.putValue(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), key)
    }

    /** Download sites, read back by RecommendSitesLoader from RECOMMEND_DOWNLOAD_SITES. */
    val downloadWebsiteCollector = kotlinx.coroutines.flow.FlowCollector<ApiResponse<WebsitesResponse>> { value ->
        val data = value.data
        if (value.code == 0 && data != null) {
            KeyValueStore.putValue(data, "RECOMMEND_DOWNLOAD_SITES")
            markDay("ioretnwroe")
        }
    }

    /** Promoted navigations, read back by NavigationManager from PROMPT_NAVIGATIONS (JSON). */
    val promotionPositionCollector = kotlinx.coroutines.flow.FlowCollector<ApiResponse<PromotionPositionData>> { value ->
        val data = value.data
        if (value.code == 0 && data != null) {
            KeyValueStore.putValue(JsonHelper.getGson().toJson(data), "PROMPT_NAVIGATIONS")
            markDay("njdfsgbksjr")
        }
    }

    val adbWhiteListCollector = kotlinx.coroutines.flow.FlowCollector<ApiResponse<DomainsPage>> { value ->
        val data = value.data
        if (value.code == 0 && data != null) {
            adbWhiteList = data
            markDay("nxjksrtwe")
        }
    }

    val wholeConfigCollector = kotlinx.coroutines.flow.FlowCollector<ApiResponse<DownloadUrls>> { value ->
        val data = value.data
        if (value.code == 0 && data != null) {
            wholeConfig = data
            markDay("xcweryert")
        }
    }
}
