package com.ixvoro.quick.browser

import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.Context
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.launch.KeyValueStore
import app.launch.RemoteConfigDefaults
import com.ixvoro.quick.browser.notify.service.ForegroundService
import notification.NotifyHelper2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class AppStartupTest {

    @Test
    fun startupTasksStoreRemoteConfigAndTheScheduledNotifyCheckPostsTheDuePush() {
        val app = RuntimeEnvironment.getApplication() as BaseApplication
        // A new process: the once-per-process remote config setup may have run for an earlier test's
        // Application. The start-up task waits 1 s before it reads the flag.
        RemoteConfigDefaults.initialized.set(false)
        // WorkManager's test driver takes the work that the start-up task enqueues, to run it here.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // Junk found by an earlier scan: what the notification check has to push.
        KeyValueStore.putValue(300L * 1024 * 1024, "SCAN_RESULT_SIZE")
        assertEquals("app.launch.UncaughtHandler", Thread.getDefaultUncaughtExceptionHandler()?.javaClass?.name)

        // runAppStartupTask runs on the app scope (1 s, then 2 s of delays); the remote config
        // listener is posted to the main looper. Wait at most 15 s.
        val workManager = WorkManager.getInstance(app)
        val jobs = app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        var works: List<WorkInfo> = emptyList()
        val end = System.currentTimeMillis() + 15_000L
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            works = workManager.getWorkInfosForUniqueWork("NotifyCheckWorker").get()
            if (works.isNotEmpty() && jobs.getPendingJob(24533) != null && KeyValueStore.getInt("Ad_limit_on", -1) != -1) break
            Thread.sleep(100)
        }

        // The remote config stand-in answers the in-app defaults, which land in the key-value store.
        assertEquals(100, KeyValueStore.getInt("Ad_limit_on", -1))
        assertEquals(40L, KeyValueStore.getLong("ggao_time", -1L))
        assertEquals("https://www.horoscope.com/us/index.aspx", KeyValueStore.getString("dailylucky_url", null))

        // The periodic notification check is enqueued with WorkManager ...
        val work = works.single()
        assertTrue(work.tags.contains("NotifyCheckWorker"))
        assertNotNull(work.periodicityInfo)
        assertEquals(15 * 60 * 1000L, work.periodicityInfo!!.repeatIntervalMillis)

        // ... and as the persisted JobScheduler job 24533.
        val job = jobs.getPendingJob(24533)
        assertNotNull(job)
        assertTrue(job!!.isPersisted && job.isPeriodic)

        // The check runs (NotifyCheckWorker, its network there): its time-tick send posts the
        // junk-found push on the heads-up channel, and stores when it did.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(work.id)
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        idleUntil { shadowOf(manager).getNotification(NotifyHelper2.TYPE_302) != null }
        val push = shadowOf(manager).getNotification(NotifyHelper2.TYPE_302)
        assertNotNull(push)
        assertEquals("union", push.channelId)
        val views = push.contentView.apply(app, FrameLayout(app))
        assertEquals(app.getString(R.string.status_junk_found), views.findViewById<TextView>(R.id.notification_subtext).text.toString())
        assertTrue(KeyValueStore.getLong("LAST_CLEAN_PUSH", 0L) > 0L)
    }

    @Test
    fun startupTaskBindsTheForegroundServiceWhichHoldsTheToolbarNotification() {
        val app = RuntimeEnvironment.getApplication() as BaseApplication
        // The user allows notifications; the start-up task binds the service 3 s in (AppHelper.startForegroundService).
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        var bound: android.content.Intent? = null
        assertTrue(idleUntil {
            bound = shadowOf(app).allStartedServices.firstOrNull { it.component?.className == ForegroundService::class.java.name }
            bound != null
        })
        // BIND_AUTO_CREATE: Android creates the service, which goes to the foreground with the toolbar notification.
        val service = Robolectric.buildService(ForegroundService::class.java, bound).create().get()
        assertTrue(ForegroundService.isRunning)
        assertEquals(NotifyHelper2.STAY_NOTIFY_ID, shadowOf(service).lastForegroundNotificationId)
        val toolbar = shadowOf(service).lastForegroundNotification
        assertEquals("service", toolbar.channelId)
        assertNotNull(toolbar.contentView.apply(app, FrameLayout(app)).findViewById(R.id.ll_clean))
    }

    @Test
    fun theForegroundServiceStartPostsTheDuePush() {
        val app = RuntimeEnvironment.getApplication() as BaseApplication
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // No junk found: the first due push is the memory push.
        KeyValueStore.putValue(0L, "SCAN_RESULT_SIZE")
        // Android creates the service that the start-up binds; its start runs the service check.
        Robolectric.buildService(ForegroundService::class.java).create()
        assertTrue(idleUntil { shadowOf(manager).getNotification(NotifyHelper2.TYPE_307) != null })
    }
}
