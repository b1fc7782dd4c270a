package api.model

import app.launch.KeyValueStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.LocalBackend

/**
 * The app's ApiClient against the local server (stubs/server): it goes to the server that
 * api.base.url names, reads its answers into the app's models, and sends the stored session.
 */
@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    @get:Rule
    val backend = LocalBackend()

    @Before
    fun startServer() {
        RuntimeEnvironment.getApplication()
    }

    @After
    fun stopServer() {
        // The store outlives the test; later tests must not run as this test's user.
        KeyValueStore.remove("ENTER_RESP_MODEL")
    }

    @Test
    fun callsGoToTheConfiguredServerWithTheStoredSession() = runBlocking {
        // An answer is read into the app's models: the page's token is its next cursor.
        val page = ApiClient.service.getTopNewsList(TopNewsListRequest()).first()
        assertEquals(0, page.code)
        assertFalse(page.data!!.items!!.isEmpty())
        assertFalse(page.data!!.nextCursor.isNullOrEmpty())

        // No session stored: the server does not know the user.
        val empty = "{}".toRequestBody("application/json".toMediaType())
        assertNotEquals(0, ApiClient.service.getUserPower(empty).first().code)
        // The enter response stored, every request carries its session.
        val session = ApiClient.service.reportAppInstall(UserTypeInfo(0)).first().data!!
        KeyValueStore.putValue(session, "ENTER_RESP_MODEL")
        assertEquals(0, ApiClient.service.getUserPower(empty).first().code)
        assertEquals(session.user!!.userId, ApiClient.service.reportAppInstall(UserTypeInfo(0)).first().data!!.user!!.userId)
    }
}
