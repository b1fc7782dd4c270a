/*
 * Runs StartupManager's two start-up calls against the LocalBackend rule's server and checks where
 * their results land. The whitelist goes into the caller's list, DownloadRegistry's priority hosts
 * and KeyValueStore. The enter response's id goes into KeyValueStore and NavigationDao.
 */
package app.startup2

import J4.DownloadRegistry
import api.model.DomainInfo
import app.browser.NavigationDao
import app.launch.KeyValueStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.LocalBackend

/**
 * The start-up session with the local sample server: the enter response stores the user whose id
 * the user's rows carry, and StartupManager.fetchDomainList collects the domain whitelist page by
 * page until the last one.
 */
@RunWith(RobolectricTestRunner::class)
class DomainWhiteListTest {
    @get:Rule
    val backend = LocalBackend()

    @Before
    fun startServer() {
        RuntimeEnvironment.getApplication()
    }

    @Test
    fun collectsAllPagesAndFillsThePriorityHosts() {
        val domains = ArrayList<DomainInfo>()
        // From 0L, fetchDomainList appends into the passed list; getting site1 to site7 in order
        // shows that every page was followed.
        runBlocking { StartupManager.fetchDomainList(0L, domains) }
        assertEquals((1..7).map { "site$it.sample.invalid" }, domains.map { it.domain })
        // The priority host set is read while DownloadRegistry.lock is held.
        synchronized(DownloadRegistry.lock) {
            assertTrue(DownloadRegistry.priorityHosts.containsAll(domains.map { it.domain!! }))
        }
        assertTrue(KeyValueStore.getString("DOMAIN_WHITELIST", null)!!.contains("site7.sample.invalid"))
    }

    @Test
    fun enterResponseGivesTheUserTheStoredRowsCarry() {
        // With the stored response removed, getEnterRespId reports -1, so any other id afterwards
        // comes from refreshIfStale(true).
        KeyValueStore.remove("ENTER_RESP_MODEL")
        assertEquals(-1L, StartupManager.getEnterRespId())
        runBlocking(Dispatchers.IO) { StartupManager.refreshIfStale(true) }
        val id = StartupManager.getEnterRespId()
        assertTrue(id != -1L)
        assertEquals(id, NavigationDao.currentUin())
        assertTrue(KeyValueStore.getLong("oidnytoqwer1", 0L) > 0L)
    }
}
