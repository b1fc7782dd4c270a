/*
 * Sends the one-time AppsFlyer events SIGN_UP and DAY2_RETENTION and starts the analytics
 * pipeline. init marks tracking as started, enables the reporter, stores ids, posts an empty batch
 * and schedules a periodic RefreshTask. It calls trackEvents before and after that setup. Each
 * event is gated by a volatile flag that mirrors a persisted KeyValueStore boolean, and is sent
 * under its own AtomicBoolean lock. SIGN_UP saves the install time that the retention check later
 * reads.
 */
package app.analytics

import android.content.ContextWrapper
import android.text.TextUtils
import android.text.format.DateUtils
import app.adid.AdIdManager
import app.adid.AdvertisingIdClient
import app.config.AppsFlyerConfig
import app.identity.DeviceIdentity
import app.integration.MultiHandler
import app.launch.KeyValueStore
import app.util2.AppContextHolder
import com.appsflyer.AppsFlyerLib
import com.ixvoro.quick.browser.BaseApplication
import com.google.gson.JsonArray
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.Volatile

object AppsFlyerEvents {
    @Volatile
    var started = false

    @Volatile
    var ready = false

    @Volatile
    @JvmField
    var sessionCallback: MultiHandler? = null

    @Volatile
    var signUpSent = false

    @Volatile
    var day2RetentionSent = false

    /**
     * Only the thread that wins compareAndSet sends; other threads skip this round instead of
     * waiting.
     */
    val signUpLock = AtomicBoolean(false)
    val retentionLock = AtomicBoolean(false)

    /**
     * 触发AppsFlyer事件追踪。
     */
    fun trackEvents(context: ContextWrapper?) {
        if (context == null) return
        if (!AnalyticsReporter.isEnabled || !started) return
        val deviceId = AdIdManager.getAppDud(context)
        if (TextUtils.isEmpty(deviceId)) return

        // Picks up a flag persisted by an earlier process, so the event is not logged twice.
        if (!signUpSent && KeyValueStore.getBoolean("KEY_AF_SIGN_UP", false)) {
            signUpSent = true
        }
        if (!signUpSent) {
            val locked = signUpLock.compareAndSet(false, true)
            if (locked) {
                try {
                    sendSignUp()
                } catch (e: Throwable) {
                    e.printStackTrace()
                } finally {
                    // Released even on failure, so a later call can retry.
                    signUpLock.set(false)
                }
            }
        }
        if (!started) return
        if (!day2RetentionSent && KeyValueStore.getBoolean("KEY_AF_DAY2_RETENTION", false)) {
            day2RetentionSent = true
        }
        if (!day2RetentionSent) {
            val locked = retentionLock.compareAndSet(false, true)
            if (!locked) return
            try {
                try {
                    // Defaults to 0 if SIGN_UP never stored a date, which makes diff far larger
                    // than 1.
                    val installDate = KeyValueStore.getLong("KEY_AF_INSTALL_DATE", 0L)
                    val now = System.currentTimeMillis()
                    val tz = TimeZone.getDefault()
                    // Both times are shifted by the raw offset and divided into whole days, so
                    // diff counts local calendar days: 23:00 on the install day to 01:00 the next
                    // day gives 1.
                    val offset = tz.rawOffset.toLong() // just make it local time
                    val instantLocal = now + offset
                    val today = instantLocal / DateUtils.DAY_IN_MILLIS
                    val seenLocal = installDate + offset
                    val first = seenLocal / DateUtils.DAY_IN_MILLIS
                    val diff = today - first
                    // Any other diff sends nothing and leaves the flag false, so a later call on
                    // the right day can still send.
                    if (diff == 1L) {
                        sendDay2Retention(context)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } finally {
                retentionLock.set(false)
            }
        }
    }

    /**
     * The install time and flag are persisted only if logEvent returns without throwing.
     */
    private fun sendSignUp() {
        val afInstance = AppsFlyerLib.getInstance()
        afInstance.logEvent(BaseApplication.instance, "SIGN_UP", HashMap<String, Any?>().apply {
            put("deviceid", AdIdManager.getAppDud(BaseApplication.instance))
            put("guid", AdvertisingIdClient.INSTANCE.advertisingId)
            put("version", 10208000)
        }.toMap())
        val now = System.currentTimeMillis()
        KeyValueStore.put(now, "KEY_AF_INSTALL_DATE")
        KeyValueStore.put(true, "KEY_AF_SIGN_UP")
        signUpSent = true
    }

    private fun sendDay2Retention(context: ContextWrapper) {
        val afInstance = AppsFlyerLib.getInstance()
        afInstance.logEvent(context, "DAY2_RETENTION", HashMap<String, Any?>().apply {
            put("deviceid", AdIdManager.getAppDud(BaseApplication.instance))
            put("guid", AdvertisingIdClient.INSTANCE.advertisingId)
        })
        KeyValueStore.put(true, "KEY_AF_DAY2_RETENTION")
        day2RetentionSent = true
    }

    /**
     * 启动事件追踪，处理 SIGN_UP 与次日留存。
     */
    @JvmStatic
    fun init(context: ContextWrapper, config: AppsFlyerConfig) {
        if (!started) {
            started = true
        }

        // On the first init the reporter may still be disabled, so this call returns early and the
        // last call does the work.
        trackEvents(context)

        val deviceId = AdIdManager.getAppDud(context)
        val siteId = AdIdManager.getAdId(context)
        AnalyticsReporter.isEnabled = true
        if (deviceId != null) {
            DeviceIdentity.adId = siteId
            DeviceIdentity.deviceId = deviceId
        }

        config.callback()

        AnalyticsReporter.postBatch(JsonArray()) {
            AdsRuntimeInitializer.initQuietly()
        }

        // 启动周期刷新任务
        val schedule = AnalyticsReporter.pendingTask
        // Schedules only when there is no task or the previous one has finished, so repeated init
        // calls don't stack refreshes.
        if (schedule == null || schedule.isDone) {
            AnalyticsReporter.pendingTask = AnalyticsReporter.scheduler.scheduleAtFixedRate(
                RefreshTask(0), 1, 1,
                TimeUnit.MINUTES
            )
        }

        trackEvents(AppContextHolder.getApplication())
    }
}
