package app.integration

// The library-internal roles (Firebase components and Performance, CameraX, media3 extractors,
// WorkManager's foreground-info future, the Facebook app-link callback) wait in block comments:
/*
import B.o0
import H2.A_2
import H2.y_2
import Y.i_2
import ad.H_2
import ad.Q_2
import android.graphics.SurfaceTexture
import android.view.Surface
*/
import app.adid.AdIdManager
import app.push.FcmTokenReporter
import app.launch.AppScope
import app.launch.DeepLinkFetchAction
import app.launch.KeyValueStore
import app.launch.RemoteConfigDefaults
/*
import app.predicate.HistoryFocusListener
*/
import app.util2.AppContextHolder
import com.ixvoro.quick.browser.BaseApplication
import com.ixvoro.quick.browser.notify.service.FirebaseCMService
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
/*
import com.google.firebase.perf.FirebasePerfRegistrar
import com.google.firebase.perf.v1.PerfMetric
import u.L_2
import y1.n_2
*/
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * One class implements many single-method interfaces. Only some methods branch on `type`; the rest
 * behave the same for every instance.
 */
class MultiHandler(val type: Int) :
    /*
    U7.f_2,
    y1.q_2,
    B.b0_2,
    H2.z,
    HistoryFocusListener,
    I6.h_2,
    M1.g_2,
    I6.f_2,
    Y.j,
    */
    OnCompleteListener<Any?>
    /*
    ,
    com.facebook.applinks.a_2
    */
    {
    fun isEnabled(): Boolean {
        return when (type) {
            // Only type 1 reports enabled.
            1 -> true
            else -> false
        }
    }

    /*
    override fun h(component: L_2): Any {
        return when (type) {
            0 -> FirebasePerfRegistrar.a(component)
            else -> {
                val set = component.e(U7.s_2.a(P8.a_2::class.java))
                // This is double-checked lazy creation of the shared P8.c_2.v. The second read
                // inside the lock stops two racing threads from each creating one.
                var registrar = P8.c_2.v
                if (registrar == null) {
                    synchronized(P8.c_2::class.java) {
                        registrar = P8.c_2.v
                        if (registrar == null) {
                            registrar = P8.c_2(0)
                            P8.c_2.v = registrar
                        }
                    }
                }
                P8.b_2(set, registrar)
            }
        }
    }

    override fun j(frame: o0) {
        // The texture is created with name 0 and then detached, so it is not tied to the current
        // GL context. Its buffer size follows frame.b.
        val surfaceTexture = SurfaceTexture(0)
        val width: Int = frame.b.width
        val height: Int = frame.b.height
        surfaceTexture.setDefaultBufferSize(width, height)
        surfaceTexture.detachFromGLContext()
        val surface = Surface(surfaceTexture)
        frame.a(surface, Ja.i_2.T(), H.d_2(0, surface, surfaceTexture))
    }

    override fun a(exception: Exception?) {
    }
    */

    override fun onComplete(task: Task<Any?>) {
        when (type) {
            // Types 26 and 27 do the same thing. A failed task stores and reports nothing, while a
            // successful task with a null result still stores null.
            26 -> {
                if (task.isSuccessful) {

                    val token = task.result as String?

                    KeyValueStore.putValue(token, "NEED_UP_FCM_TOKEN")

                    FirebaseCMService.shared.let {
                        FcmTokenReporter.reportUrl(token)
                    }
                }
            }
            27 -> {
                if (task.isSuccessful) {

                    val token = task.result as String?

                    KeyValueStore.putValue(token, "NEED_UP_FCM_TOKEN")

                    FirebaseCMService.shared.let {
                        FcmTokenReporter.reportUrl(token)
                    }
                }
            }
            else -> {
                // Every other type passes the task, whether it succeeded or failed, to the
                // remote-config handler.
                RemoteConfigDefaults.applyRemoteConfig(task)
            }
        }
    }

    /*
    override fun test(str: Any?): Boolean {
        when (type) {
            13 -> {
                // Type 13 casts to non-null String, so null input throws. The default branch
                // treats null as false.
                return !(str as String).isEmpty()
            }
            14 -> {
                return true
            }
            15 -> {
                return true
            }
            else -> {
                return (str as String).isNullOrEmpty().not()
            }
        }
    }

    override fun createExtractors(): Array<n_2> {
        when (type) {
            3 -> return arrayOf<n_2>(
                D1.c_2()
            )
            else -> return arrayOf<n_2>(
                E1.b_2()
            )
        }
    }

    override fun apply_2(perfMetric: Any?): Any {
        return (perfMetric as PerfMetric).toByteArray()
    }

    override fun f(completer: i_2): Any {
        // The completer always fails. The returned string only labels the operation.
        completer.d(
            IllegalStateException(
                "Expedited WorkRequests require a ListenableWorker to provide an implementation for" +
                        "`getForegroundInfoAsync()`"
            )
        )

        return "default failing getForegroundInfoAsync"
    }

    override fun evaluate(i: Int, i2: Int, i3: Int, i4: Int, i5: Int): Boolean {
        return false
    }

    override fun d(listener: y_2, item: A_2, flag: Boolean) {
        // Each of types 7 to 10 selects one listener method; every other type calls f.
        when (type) {
            7 -> {
                listener.e(item)
            }

            8 -> {
                listener.g(item)
            }

            9 -> {
                listener.d(item)
            }

            10 -> {
                listener.a(item)
            }

            else -> listener.f(item)
        }
    }
    */

    companion object {
        @JvmStatic
        fun logBillingResult(billingResult: com.android.billingclient.api.BillingResult) {
            val responseCode = billingResult.responseCode
        }

        @JvmStatic
        fun handleAppsFlyerDeepLink(map: Map<String, Any?>) {
            map.toString()

            // Missing keys are stored as empty strings and overwrite earlier values. They are
            // saved before the completion check, so the latest values are kept even after the deep
            // link was handled.
            val dpValue: String = map["af_dp"]?.toString() ?: ""
            val targetValue: String = map["campaign"]?.toString() ?: ""
            val channel: String = map["af_channel"]?.toString() ?: ""

            KeyValueStore.putValue(dpValue, "KEY_DEEP_LINK_DP_VALUE")
            KeyValueStore.putValue(targetValue, "KEY_DEEP_LINK_CAMPAIGN")
            KeyValueStore.putValue(channel, "KEY_DEEP_LINK_AF_CHANNEL")

            if (KeyValueStore.getBoolean("KEY_HAS_COMPLETED_DEEP_LINK", false)) return

            val appDud = AdIdManager.appDud
            val application = BaseApplication.instance
            val dud = AdIdManager.getAppDud(AppContextHolder.getAppContext())
            // The fetch starts only when a non-empty value comes back from the ad id lookup.
            if (dud != null && dud.length != 0) {
                AppScope.appScope.launch(Dispatchers.IO) { DeepLinkFetchAction(this).run() }
            }
        }
    }
}
