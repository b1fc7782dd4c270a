package api.model

import app.launch.KeyValueStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.ApiServer

/**
 * The app's ApiClient against the local sample server (stubs/server): answers depend on the
 * request (paging token, category, session).
 */
@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        RuntimeEnvironment.getApplication()
        server = ApiServer.start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.baseUrl())
    }

    @After
    fun stopServer() {
        // The store outlives the test; later tests must not run as this test's user.
        KeyValueStore.remove("ENTER_RESP_MODEL")
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        server.stop()
    }

    @Test
    fun newsPagingAndTheEnterSessionGoThroughTheServer() = runBlocking {
        val first = ApiClient.service.getTopNewsList(TopNewsListRequest()).first()
        assertEquals(0, first.code)
        val page1 = first.data!!
        assertEquals(10, page1.items!!.size)
        assertEquals("10", page1.nextCursor)
        // Newest first, and the links point at the server the app was pointed at.
        assertTrue(page1.items!!.zipWithNext().all { (a, b) -> a.publishTime >= b.publishTime })
        assertTrue(page1.items!![0].linkPath!!.startsWith(server.baseUrl()))

        val page2 = ApiClient.service.getTopNewsList(TopNewsListRequest().apply { token = page1.nextCursor }).first().data!!
        assertEquals(10, page2.items!!.size)
        assertTrue(page2.items!!.none { n -> page1.items!!.any { it.newsId == n.newsId } })
        val page3 = ApiClient.service.getTopNewsList(TopNewsListRequest().apply { token = page2.nextCursor }).first().data!!
        assertEquals(4, page3.items!!.size)
        assertEquals("", page3.nextCursor)

        val sports = ApiClient.service.searchByCategoryV2(SearchByCategoryRequest().apply { categoryId = 3 }).first().data!!
        assertEquals(6, sports.items!!.size)
        assertTrue(sports.items!!.all { it.newsId % 4 == 3L })

        val detail = ApiClient.service.getNewsInfoDetail(NewsIdRequest(sports.items!![0].newsId)).first()
        assertEquals(sports.items!![0].headline, detail.data!!.info!!.headline)
        assertNotEquals(0, ApiClient.service.getNewsInfoDetail(NewsIdRequest(42)).first().code)

        // Enter: a new user, then, with the response stored, the same session.
        val session = ApiClient.service.reportAppInstall(UserTypeInfo(0)).first().data!!
        assertEquals(1, session.user!!.newUserFlag)
        assertTrue(session.userToken!!.isNotEmpty())
        assertEquals(3, session.more!!.userShortcutBookmark!!.size)

        // With the response stored, the next requests carry its session.
        KeyValueStore.putValue(session, "ENTER_RESP_MODEL")
        val again = ApiClient.service.reportAppInstall(UserTypeInfo(0)).first().data!!
        assertEquals(session.user!!.userId, again.user!!.userId)
        assertEquals(0, again.user!!.newUserFlag)

        val empty = "{}".toRequestBody("application/json".toMediaType())
        assertEquals(0, ApiClient.service.getUserPower(empty).first().data!!.userPowerInfo!!.vipFlag)
        val order = PayOrder().apply { goodsId = "sample.vip.month"; payToken = "t"; orderId = "o" }
        assertEquals(0, ApiClient.service.checkGooglePay(order).first().code)
        assertEquals(1, ApiClient.service.getUserPower(empty).first().data!!.userPowerInfo!!.vipFlag)
    }
}
