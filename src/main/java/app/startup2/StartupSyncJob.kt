/*
 * Runs six daily refresh steps one after another: the dot blacklist, the domain whitelist,
 * download websites, promotion positions, the adb whitelist and the whole config. Each step
 * compares today's day of month with a day stored under its own key and calls the server only when
 * they differ. Every step suspends until its request and collection finish, so the next starts
 * only afterwards.
 */
package app.startup2

import api.model.ApiClient
import api.model.DomainInfo
import app.analytics.AnalyticsReporter
import app.launch.KeyValueStore
import app.json.JsonHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import java.util.Calendar

/**
 * Periodic sync tasks run after enterResponse is handled.
 * These tasks are rate-limited by day-of-month.
 */
suspend fun startupSyncJob() {
    // Failures in this step are printed and swallowed, so the remaining steps still run.
    run {
        try {
            // 0 is the default when nothing is stored, and no day of month is 0, so the first run
            // always fetches.
            val day = KeyValueStore.getInt("bcfgjuft6u", 0)
            val today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
            if (today != day) {
                // This is a blocking Retrofit call. body() is null for a non-2xx response, which
                // skips the update but still records today below.
                val r = ApiClient.service().getDotBlacklistRx(api.model.languageBody()).execute().body()
                if (r != null && r.code == 0) {
                    r.data?.let { data ->
                        data.list?.let { list ->
                            AnalyticsReporter.blacklist.let { blacklist ->
                                blacklist.clear()
                                // Null entries are dropped, and the shared blacklist is replaced
                                // rather than merged.
                                blacklist.addAll(list.filterNotNull())
                            }
                            // The whole data object is cached as JSON, not only the list.
                            KeyValueStore.putValue(JsonHelper.getGson().toJson(r.data), "wyhfgh4e7")
                        }
                    }
                }
                val currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
                KeyValueStore.putValue(currentDay, "bcfgjuft6u")
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    run {
        val today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        val lastDay = KeyValueStore.getInt("poihnjbsdfg", 0)
        if (lastDay != today) {
            // Resumes from the start time that DomainListCollector saved on the last page, or 0
            // when nothing is stored.
            val startTime = KeyValueStore.getLong("DOMAINLIST_SEQUENCE", 0L)
            // Earlier domains are loaded so new pages append to them. DomainListCollector rewrites
            // the whole list and sets poihnjbsdfg to today only on the last page, so an
            // interrupted fetch runs again next time.
            val cached = KeyValueStore.getObjectByType("DOMAIN_WHITELIST", DomainListTypeToken())
            val domains: ArrayList<DomainInfo> = if (cached != null) ArrayList(cached as List<DomainInfo>) else ArrayList()
            JsonHelper.getGson().toJson(domains)
            StartupManager.fetchDomainList(startTime, domains)
        }
    }

    run {
        val today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        val lastDay = KeyValueStore.getInt("ioretnwroe", 0)
        if (lastDay != today) {
            // Request errors are printed by catch, and the later steps still run.
            ApiClient.service().fetchDownloadWebsite(api.model.languageBody())
                .flowOn(Dispatchers.IO)
                .catch { it.printStackTrace() }
                .collect(SyncCollectors.downloadWebsiteCollector)
        }
    }

    run {
        val today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        val lastDay = KeyValueStore.getInt("njdfsgbksjr", 0)
        if (lastDay != today) {
            ApiClient.service().fetchPromotionPosition(api.model.languageBody())
                .flowOn(Dispatchers.IO)
                .catch { it.printStackTrace() }
                .collect(SyncCollectors.promotionPositionCollector)
        }
    }

    run {
        val today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        val lastDay = KeyValueStore.getInt("nxjksrtwe", 0)
        if (lastDay != today) {
            ApiClient.service().fetchAdbWhiteList(api.model.languageBody())
                .flowOn(Dispatchers.IO)
                .catch { it.printStackTrace() }
                .collect(SyncCollectors.adbWhiteListCollector)
        }
    }

    run {
        val today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        val lastDay = KeyValueStore.getInt("xcweryert", 0)
        if (lastDay != today) {
            ApiClient.service().getWholeConfig(api.model.languageBody())
                .flowOn(Dispatchers.IO)
                .catch { it.printStackTrace() }
                .collect(SyncCollectors.wholeConfigCollector)
        }
    }
}
