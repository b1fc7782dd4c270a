package app.web

import android.net.Uri
import app.assets.AssetLoader
import app.assets.AssetRoute
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WebRequestRouterTest {

    // Built as the tab manager builds its pathHandler.
    private fun router() = WebRequestRouter(
        arrayListOf(Pair<String?, AssetLoader>("/assets/", AssetLoader(RuntimeEnvironment.getApplication())))
            .mapNotNull { AssetRoute(it.first, it.second) }
    )

    @Test
    fun routesOnlyHttpsAssetHostUnderPrefix() {
        val router = router()
        // Matched route: answered locally (an asset the app lacks gives a response without data).
        val local = router.resolveAssetResponse(Uri.parse("https://appassets.androidplatform.net/assets/guide/assets/guide.mp4"))
        assertNotNull(local)
        assertNull(local!!.data)
        // Not routed: plain http, another host, a path outside the prefix.
        assertNull(router.resolveAssetResponse(Uri.parse("http://appassets.androidplatform.net/assets/guide/index.html")))
        assertNull(router.resolveAssetResponse(Uri.parse("https://example.com/assets/guide/index.html")))
        assertNull(router.resolveAssetResponse(Uri.parse("https://appassets.androidplatform.net/res/guide/index.html")))
    }
}
