package app.startup3

import com.ixvoro.quick.browser.BaseApplication
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemProperties
import testing.idleUntil
import java.util.concurrent.TimeUnit

/**
 * On an OPPO ROM (ro.build.version.opporom set) the start (AppStartupTask) schedules its per-minute
 * task (tasks.PeriodicTask, kind 8), the first run a minute later.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = PeriodicTaskTest.OppoApplication::class)
class PeriodicTaskTest {
    /** The app on an OPPO ROM: the property is set before the app's start reads it. */
    class OppoApplication : BaseApplication() {
        override fun onCreate() {
            ShadowSystemProperties.override("ro.build.version.opporom", "V13.0")
            super.onCreate()
        }
    }

    @Test
    fun theStartSchedulesThePerMinuteTaskOnAnOppoRom() {
        assertTrue(idleUntil { BaseApplication.scheduledTask != null })
        val task = BaseApplication.scheduledTask!!
        assertFalse(task.isDone)
        assertTrue(task.getDelay(TimeUnit.MILLISECONDS) in 1L..60_000L)
    }
}
