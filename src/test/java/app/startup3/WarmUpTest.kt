package app.startup3

import app.ads3.AdTracker
import com.ixvoro.quick.browser.BaseApplication
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.idleUntil
import util.IndexUtils

/**
 * The start's warm-up (AppStartupTask, 3 s after the Application starts): the ad SDK's start
 * (AppUtils.initializeStorage) registers the ad engine's placement config manager with the cached
 * config, with no screen open and before any ad is asked for.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = WarmUpTest.CachedConfigApplication::class)
class WarmUpTest {
    /** The app with a placement config cached by an earlier run (the engine's MMKV store). */
    class CachedConfigApplication : BaseApplication() {
        override fun onCreate() {
            MMKV.initialize(this)
            IndexUtils.initialize(this)
            val store = MMKV.mmkvWithID("om_ad_sdk_sp")
            store.encode("data1", IndexUtils.cacheKey)
            store.encode("data0", """{"qzc6":{"mi7q":[{"y5b2":"Ad_open","se6c":0,"sjze":3,"udqh":[{"tqqm":"unit-1","yf6y":22,"mby3":5000}]}]}}""")
            store.encode("data2", System.currentTimeMillis())
            super.onCreate()
        }
    }

    @Test
    fun theStartsWarmUpLoadsTheAdEnginesCachedConfig() {
        assertTrue(idleUntil { AdTracker.configCache?.configs?.get("Ad_open") != null })
    }
}
