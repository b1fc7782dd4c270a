package app.start

import adblock.AdBlocker
import app.analytics.EventTracker
import app.file.opener.MediaScanner
// import app.browser.ui.ResetFlagAfterDelayTwo
import app.bookmark.BookmarkSearchFragment
import app.history.adapter.HistoryFragment
import app.launch.AppScope
import app.launch.KeyValueStore
// import app.launch.NotificationEnabledTask
import app.launch.showToastFromResource
import app.screenshot.TabManager
import app.settings.ConfirmDialog
import app.settings.DefaultAppDialog
// import app.state.SettingsState
import app.util2.AppContextHolder
import app.web.home.ItemAdapter
import app.json.GsonExclusionStrategy
import app.dialog2.LoadingDialog
/*
import model.holder.SupportDatabase
import app.startup.Startup
import app.network.InterceptorHolder
*/
import app.network.adapter.ApiCallAdapterFactory
// import app.network.interceptor.RequestInterceptor
import api.model.ApiService
import com.ixvoro.quick.browser.R
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.tencent.mmkv.MMKV
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteTransactionListener
import android.os.Build
import android.os.CancellationSignal
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Each index picks one value or side effect, built fresh on every call. Empty branches yield Unit.
 * Any index without a branch, such as a negative one or one above 28, yields a HistoryFragment.
 */
class LazyValueFactory(private val index: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (index) {
            28 -> BookmarkSearchFragment()
            27 -> Gson()
            26 -> ArrayList<Any?>()
            25 -> {
                // app.startup.Startup is in no file of the first commit, and nothing starts this kind:
                /*
                Startup.run()
                Unit
                */
            }
            24 -> {
                // RequestInterceptor and InterceptorHolder are in no file of the first commit, and nothing
                // starts this kind:
                /*
                val retrofitBuilder = Retrofit.Builder()
                retrofitBuilder.baseUrl("https://ab-api.example")
                val clientBuilder = OkHttpClient.Builder()
                val unit = TimeUnit.SECONDS
                // Connect, read and write each give up after 5 seconds.
                clientBuilder.connectTimeout(5L, unit)
                clientBuilder.readTimeout(5L, unit)
                clientBuilder.writeTimeout(5L, unit)
                // OkHttp runs application interceptors in the order they are added, so
                // RequestInterceptor(2) sees each request first and InterceptorHolder.instance
                // sees it last.
                clientBuilder.addInterceptor(RequestInterceptor(2))
                clientBuilder.addInterceptor(RequestInterceptor(1))
                clientBuilder.addInterceptor(InterceptorHolder.instance)
                retrofitBuilder.client(clientBuilder.build())
                retrofitBuilder.addCallAdapterFactory(ApiCallAdapterFactory(1))
                retrofitBuilder.addConverterFactory(GsonConverterFactory.create(Gson()))
                retrofitBuilder.build().create(ApiService::class.java)
                */
            }
            23 -> {
                KeyValueStore.remove("pref_show_notification_guide_times")
                EventTracker.logEvent("Kib_Perm_notice_enable")
                // The task this kind launches (app.launch.NotificationEnabledTask) is in no file of the code:
                /*
                // Runs in the app-wide scope, so the task can outlive the dialog that triggered
                // it.
                AppScope.scope.launch(block = NotificationEnabledTask(2))
                */
                Unit
            }
            22 -> GsonBuilder().setExclusionStrategies(GsonExclusionStrategy()).create()
            21 -> MMKV.defaultMMKV()
            20 -> {
                // The install time is looked up once and then cached
                var installTime = KeyValueStore.getLong("first_install_time", -1L)
                // -1 means not cached yet. A failed lookup also returns -1 and is not stored, so
                // the next call tries again.
                if (installTime == -1L) {
                    val context = AppContextHolder.getContext()
                    installTime = try {
                        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            context.packageManager.getPackageInfo(context.packageName, 128)
                        } else {
                            context.packageManager.getPackageInfo(context.packageName, 0)
                        }).firstInstallTime
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                        -1L
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        -1L
                    }
                    // Only a real install time is saved, so the cache never holds the sentinel.
                    if (installTime != -1L) {
                        KeyValueStore.putValue(installTime, "first_install_time")
                    }
                }
                installTime
            }
            19 -> DefaultAppDialog()
            18 -> ItemAdapter()
            17 -> {}
            // Keeps MediaScanner's extension order, minus the listed types.
            16 -> LinkedHashSet<String>().apply {
                addAll(MediaScanner.mediaExtensions)
                removeAll(listOf("3gp",
                    "wmv",
                    "mov",
                    "m4v",
                    "mkv",
                    "psd",
                    "ai",
                    "dwg",
                    "dxf",
                    "dwt",
                    "csv",
                    "aac",
                    "wav",
                    "ape",
                    "cda",
                    "mid",
                    "wma",
                    "rm",
                    "ogg",
                    "flac"))
            }
            15 -> {
                // The ad-block switch (SettingsState.changed in the given code) is AdBlocker.enabled.
                AdBlocker.enabled = true
                KeyValueStore.putValue(true, "adjzxcniv")
                showToastFromResource(R.string.split_setting_tip)
                TabManager.activeTab?.webView?.reload()
                Unit
            }
            14 -> {
                EventTracker.reportAppLaunch()
            }
            13 -> {
                EventTracker.reportInstallAndRegister()
            }
            12 -> {
                // The flag and the stored key are set before the launch report.
                EventTracker.isRegistered = true
                KeyValueStore.putValue(true, "KEY_REGIST_REPORTED")
                EventTracker.reportAppLaunch()
            }
            11 -> EventTracker.reportInstallAndRegister()
            10 -> {
                // ResetFlagAfterDelayTwo is in no file of the first commit, and nothing starts this kind:
                /*
                MainScope().launch(block = ResetFlagAfterDelayTwo(2))
                Unit
                */
            }
            9 -> {}
            8 -> {}
            7 -> EventTracker.logEvent("Wifi_popup_cancel")
            6 -> EventTracker.logEvent("Kib_Wifi_popup_cancel")
            // Indexes 5 and 4 each get their own new dialog.
            5, 4 -> LoadingDialog()
            3 -> {}
            // A copy of androidx.sqlite's internals (SupportDatabase, see README), not the app's:
            /*
            2 -> try {
                // Returns null when the thread-session method is unresolved or its return type has
                // no such overload. Any reflection error also gives null.
                SupportDatabase.threadSessionMethod.value?.returnType?.getDeclaredMethod("beginTransaction", Int::class.javaPrimitiveType, SQLiteTransactionListener::class.java, Int::class.javaPrimitiveType, CancellationSignal::class.java)
            } catch (e: Throwable) {
                null
            }
            */
            1 -> try {
                // isAccessible lets a non-public method be invoked. A lookup failure yields null
                // instead of throwing.
                SQLiteDatabase::class.java.getDeclaredMethod("getThreadSession").apply { isAccessible = true }
            } catch (e: Throwable) {
                null
            }
            0 -> {}
            else -> HistoryFragment()
        }
    }

    /**
     * The dialog is not kept. Building from it always selects index 23.
     */
    constructor(dialog: ConfirmDialog) : this(23)
}
