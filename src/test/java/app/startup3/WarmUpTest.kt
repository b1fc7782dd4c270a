package app.startup3

import app.ads3.AdTracker
import app.helper.AppUtils
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.idleUntil

/**
 * The start's warm-up (AppStartupTask, 3 s after the Application starts): the ad SDK's start
 * (AppUtils.initializeStorage) keeps the application and registers the ad engine's placement config
 * manager, with no screen open and before any ad is asked for.
 */
@RunWith(RobolectricTestRunner::class)
class WarmUpTest {
    @Test
    fun theStartsWarmUpRegistersTheAdEnginesConfigManager() {
        assertTrue(idleUntil { AdTracker.configCache != null })
        assertSame(RuntimeEnvironment.getApplication(), AppUtils.getAppContext())
    }
}
