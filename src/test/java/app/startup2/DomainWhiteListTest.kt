package app.startup2

import J4.DownloadRegistry
import api.model.ApiClient
import api.model.DomainInfo
import app.launch.KeyValueStore
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.ApiServer

/**
 * The domain whitelist pages of the local sample server, collected page by page with
 * DomainListCollector the way StartupManager.fetchDomainList does, until it reports the last page.
 */
@RunWith(RobolectricTestRunner::class)
class DomainWhiteListTest {
    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        RuntimeEnvironment.getApplication()
        server = ApiServer.start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.baseUrl())
    }

    @After
    fun stopServer() {
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        server.stop()
    }

    @Test
    fun collectsAllPagesAndFillsThePriorityHosts() {
        val domains = ArrayList<DomainInfo>()
        var start = 0L
        runBlocking {
            while (start != -1L) {
                val body = "{\"start_time\":$start}".toRequestBody("application/json; charset=utf-8".toMediaType())
                var next = -1L
                ApiClient.service().fetchDomainWhiteList(body)
                    .collect(DomainListCollector(FlowCollector { next = it }, domains, start))
                start = next
            }
        }
        assertEquals((1..7).map { "site$it.sample.invalid" }, domains.map { it.domain })
        synchronized(DownloadRegistry.lock) {
            assertTrue(DownloadRegistry.priorityHosts.containsAll(domains.map { it.domain!! }))
        }
        assertTrue(KeyValueStore.getString("DOMAIN_WHITELIST", null)!!.contains("site7.sample.invalid"))
    }
}
