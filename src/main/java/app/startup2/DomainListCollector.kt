package app.startup2

import api.model.ApiResponse
import api.model.DomainInfo
import api.model.DomainsPage
import app.launch.KeyValueStore
import J4.DownloadRegistry
import kotlinx.coroutines.flow.FlowCollector
import java.util.Calendar

/**
 * Collects one page of the domain whitelist and emits the next start time downstream.
 * On the last page (start time unchanged or no domains) it persists the list, updates
 * DownloadRegistry.priorityHosts in memory and emits -1 instead.
 */
class DomainListCollector(
    val downstream: FlowCollector<Long>,
    val domainList: ArrayList<DomainInfo>,
    val sequence: Long
) : FlowCollector<ApiResponse<DomainsPage>> {

    /**
     * Emits 0 when the response fails or has no domains. On the last page it emits -1; otherwise
     * it emits the page's next start time.
     */
    override suspend fun emit(value: ApiResponse<DomainsPage>) {
        var nextStartTime = 0L
        val isSuccess = value.code == 0 && value.data != null
        if (isSuccess) {
            val page = value.data
            if (page != null) {
                val domains = page.domains
                if (domains != null) {
                    // domainList accumulates across pages, so the persisted list also holds the
                    // entries that were passed in.
                    domainList.addAll(domains)
                    nextStartTime = page.nextStartTime ?: 0L
                    // The page is final when the server returns the requested start time or no
                    // domains. For example, request 500 and receive next 500.
                    val shouldFinish = sequence == nextStartTime || domains.isEmpty()
                    if (shouldFinish) {
                        KeyValueStore.putJson(domainList, "DOMAIN_WHITELIST")
                        // This stores the real next start time, not -1, because -1 is assigned
                        // later. The next sync resumes from this value.
                        KeyValueStore.putValue(nextStartTime, "DOMAINLIST_SEQUENCE")
                        val day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
                        KeyValueStore.putValue(day, "poihnjbsdfg")
                        // Sync to DownloadRegistry in-memory priorityHosts
                        val sourceList = domainList
                        // The clear and the refill happen together with respect to other code that
                        // holds DownloadRegistry.lock.
                        synchronized(DownloadRegistry.lock) {
                            DownloadRegistry.priorityHosts.clear()
                            DownloadRegistry.priorityHosts.addAll(sourceList.mapNotNull { it.domain })
                            // -1 marks the whole list as fetched
                            nextStartTime = -1L
                        }
                    }
                }
            }
        }
        downstream.emit(nextStartTime)
    }
}
