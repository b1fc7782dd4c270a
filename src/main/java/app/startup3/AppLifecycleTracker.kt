package app.startup3

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.ixvoro.quick.browser.BaseApplication
import com.ixvoro.quick.browser.ui.main.MainActivity
import com.ixvoro.quick.browser.ui.start.StartActivity
import com.ixvoro.quick.browser.ui.task.TaskActivity
import app.launch.AppScope
import app.launch.KeyValueStore
import app.ads4.AdManager
import app.ads3.CustomTypeFactory
import app.ads3.DefaultDataStoreFactory
import app.ads3.LiteSchemaFactory
import app.ads3.MessageInfoFactory
import app.ads3.ParserFactory
import app.ads4.VipPlan
import app.analytics.EventTracker
import app.browser.ui2.LazyInitializer
import app.util3.LinkHelper
import clipboard.ClipboardChecker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Counts started activities to detect app-wide foreground and background transitions. wasStarted
 * makes each transition run once.
 */
class AppLifecycleTracker : Application.ActivityLifecycleCallbacks {
    var startedActivities = 0
    var wasStarted = false
    var paused = false

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // The stored first-start time is loaded once per process. -1 means it is not loaded yet or
        // was never recorded.
        if (BaseApplication.firstStartTime == -1L) {
            BaseApplication.firstStartTime = KeyValueStore.getLong("KEY_FIRST_START_APP", -1L)
        }
        // Still -1 after loading means this is the first launch ever, so the time is stored and
        // the first-start event is sent only this once.
        if (BaseApplication.firstStartTime == -1L) {
            BaseApplication.firstStartTime = System.currentTimeMillis()
            KeyValueStore.putValue(System.currentTimeMillis(), "KEY_FIRST_START_APP")
            EventTracker.sendImpressionEvent(activity, LazyInitializer(9))
        }
        BaseApplication.activities.add(activity)
        BaseApplication.currentActivity = activity
    }

    override fun onActivityDestroyed(activity: Activity) {
        BaseApplication.activities.remove(activity)
        // After removal, the last remaining entry becomes current. An empty list clears it.
        BaseApplication.currentActivity = if (BaseApplication.activities.isEmpty()) {
            null
        } else {
            (BaseApplication.activities.last() as? Activity)
        }
        EventTracker.pauseHandlers(null)
    }

    override fun onActivityPaused(activity: Activity) {
        paused = true
    }

    override fun onActivityResumed(activity: Activity) {
        BaseApplication.currentActivity = activity
        paused = false
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStarted(activity: Activity) {
        BaseApplication.currentActivity = activity
        startedActivities++
        val was = this.wasStarted
        this.wasStarted = true
        BaseApplication.isForeground = true
        if (!was) {
            if (activity !is TaskActivity) {
                if (LinkHelper.checkFlagged()) {
                    // Start and main screens only set a pending flag for the clipboard check.
                    // Other screens check it directly after a 300 ms delay.
                    if (activity is StartActivity || activity is MainActivity) {
                        ClipboardChecker.shouldCheckClipboard = true
                    } else {
                        MainScope().launch {
                            ClipboardChecker.checkClipboard(300L)
                        }
                    }
                }
            }
            KeyValueStore.putValue(System.currentTimeMillis(), "SET_FOREGROUND_TIME")
            AppScope.appScope.launch {
                EventTracker.reportInteractLaunch()
            }
            MainScope().launch(Dispatchers.Default) {
                EventTracker.onEnterForeground()
            }
            // Needs the ad engine: AdTracker's click fields wait with app/ads3 (commented in AdTracker), and
            // MultiModeHandler (app/feed, merged library handlers) is out of the build.
            /*
            AdTracker.inBackground = false
            // After the reset to 0 below, this difference equals the current epoch time and is far
            // above 5000, so a return without a new click is never reported.
            val interactionTime = System.currentTimeMillis() - AdTracker.clickTime
            // A return within 5 seconds of an ad click is reported as an ad error click
            if (interactionTime < 5000L) {
                AdTracker.lastClickedAd?.let {
                    val time = System.currentTimeMillis()
                    val c1 = p_2()
                    c1.b("o1cy", "ad_error_click")
                    c1.a(time, "timestamp")
                    c1.b("zw5m", AdTracker.placement)
                    c1.a(it.requestTime, "mby3")
                    c1.a(it.showTime, "yf6y")
                    c1.a(it.format, "se6c")
                    c1.a(it.format, "zqds")
                    c1.b("mqt0", it.unitId)
                    c1.a(it.priority, "azfn")
                    c1.a(c_2.j(it.network), "y5b2")
                    c1.a(interactionTime, "zp16")
                    // The event is only reported when a reporter is set.
                    AdTracker.reporter?.let {
                        MultiModeHandler.report(c1)
                    }
                }
            }
            // Clearing the click time stops a later return from being matched to the same click.
            AdTracker.clickTime = 0L
            */
            // On foreground, keepAlive entries in each registry are paused. onActivityStopped
            // resumes the same entries on background, so both lists must stay in step.
            ParserFactory.INSTANCE.registry.forEach {
                val f = it.value
                if (f?.keepAlive == true) {
                    f.pause(true)
                }
            }
            DefaultDataStoreFactory.INSTANCE.registry.forEach {
                val f = it.value
                if (f?.keepAlive == true) {
                    f.pause(true)
                }
            }
            CustomTypeFactory.INSTANCE.registry.forEach {
                val f = it.value
                if (f?.keepAlive == true) {
                    f.pause(true)
                }
            }
            LiteSchemaFactory.instance.registry.forEach {
                val f = it.value
                if (f?.keepAlive == true) {
                    f.pause(true)
                }
            }
            MessageInfoFactory.DEFAULT.registry.forEach {
                val f = it.value
                if (f?.keepAlive == true) {
                    f.pause(true)
                }
            }
            // The foreground report (tracking.ForegroundReporter) is in no file of the code, and its one
            // call shows nothing of what it sends:
            /*
            ForegroundReporter.report(activity)
            */
            if (BaseApplication.activities.any { it is MainActivity }) {
                AdManager.setUp(AdManager.defaultSource)
                AdManager.preload(VipPlan.PRELOAD)


                // StartActivity gets only the PRELOAD plan. Other screens also get the default
                // preload, a refresh, and a deep-link load when the DPLK flag is set.
                if (activity !is StartActivity) {
                    AdManager.preload(VipPlan.DEFAULT)
                    AdManager.refresh()
                    if (KeyValueStore.getBoolean("DPLK", false)) {
                        AdManager.loadDeepLink()
                    }
                }

            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // A background transition needs no started activity left, a prior foreground pass, and a
        // pause as the last pause/resume event.
        startedActivities--
        if (startedActivities == 0 && wasStarted && paused) {
            wasStarted = false
            BaseApplication.isForeground = false
            KeyValueStore.putValue(System.currentTimeMillis(), "SET_BACKGROUND_TIME")
            MainScope().launch(Dispatchers.Default) {
                EventTracker.onEnterBackground()
            }
            // These steps mirror the foreground steps in onActivityStarted in reverse.
            // AdTracker.inBackground: nothing in the build reads it yet.
            /*
            AdTracker.inBackground = true
            */
            ParserFactory.INSTANCE.registry.forEach {
                val f = it.value
                if (f?.keepAlive == true) {
                    f.resume()
                }
            }
            DefaultDataStoreFactory.INSTANCE.registry.forEach {
                val f = it.value
                if (f?.keepAlive == true) {
                    f.resume()
                }
            }
            CustomTypeFactory.INSTANCE.registry.forEach {
                val f = it.value
                if (f?.keepAlive == true) {
                    f.resume()
                }
            }
            LiteSchemaFactory.instance.registry.forEach {
                val f = it.value
                if (f?.keepAlive == true) {
                    f.resume()
                }
            }
            MessageInfoFactory.DEFAULT.registry.forEach {
                val f = it.value
                if (f?.keepAlive == true) {
                    f.resume()
                }
            }
        }
    }
}
