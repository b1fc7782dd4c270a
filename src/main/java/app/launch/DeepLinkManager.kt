/*
 * Drives a one-time deep link flow. checkDeferredDeepLink reads a deferred link from a
 * shared-preferences file and stores it with its source. trackDeepLink then starts a background
 * fetch, but only when an advertising ID is present. Once KEY_HAS_COMPLETED_DEEP_LINK is set by
 * clearDeepLinkKeys or showDeepLinkDialog, both entry points stop early. The object also pins
 * launcher shortcuts that open StartActivity and receives their results through a receiver
 * registered once per process. It checks for a validated network and shows dialogs before a
 * follow-up action. All of this state lives in object fields, so every caller in the process
 * shares it.
 */
package app.launch

import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.adid.AdIdManager
import app.ads4.AdManager
import app.analytics.AnalyticsReporter
import app.dialog2.TextDialog
import app.logging.Logger
import app.settings.DeepLinkDialog
import app.util2.AppContextHolder
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.start.StartActivity
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

internal object DeepLinkManager {

    /**
     * Holds the last dialog created, so a dialog that is still showing is not created a second
     * time.
     */
    private var deepLinkDialog: DeepLinkDialog? = null
    /**
     * This is set only when showDeepLinkDialog decides to show, and it is never reset here, so the
     * dialog appears at most once per process.
     */
    internal var dialogShown: Boolean = false  // 防止重复显示

    /**
     * The completion flag is written before the removals, so later checks exit even if a removal
     * throws; runCatching swallows any failure.
     */
    fun clearDeepLinkKeys() {
        runCatching {
            KeyValueStore.putValue(true, "KEY_HAS_COMPLETED_DEEP_LINK")
            KeyValueStore.remove("KEY_DEEP_LINK_TARGET_URI")
            KeyValueStore.remove("KEY_DEEP_LINK_SOURCE")
            KeyValueStore.remove("KEY_DEEP_LINK_DP_VALUE")
            KeyValueStore.remove("KEY_DEEP_LINK_CAMPAIGN")
        }
    }

    /**
     * 跟踪深度链接
     * 当发现深度链接数据时调用
     */
    fun trackDeepLink() {

        if (KeyValueStore.getBoolean("KEY_HAS_COMPLETED_DEEP_LINK", false)) {
            return
        }

        // Without an advertising ID nothing is fetched and nothing is recorded, so a later call
        // can try again.
        val adId = AdIdManager.getAdId(AppContextHolder.getApplication())
        if (!adId.isNullOrEmpty()) {
            AppScope.appScope.launch(Dispatchers.IO) {
                DeepLinkFetchAction(this).run()
            }
        }
    }

    /**
     * 创建 QuickBrowser 进入快捷图标
     */
    fun createHomeShortcut(pinApi: Boolean, activity: ComponentActivity?, shortID: String?, shortName: String?, quickBrowser: Boolean): Boolean {
        //勾选是否创建成功，避免重复创建  默认为false
        return if (!shortID.isNullOrEmpty() && !shortName.isNullOrEmpty() && !KeyValueStore.getBoolean("HOME_SHORTCUT", false)){
            // Only a call with pinApi true records HOME_SHORTCUT, so calls with false can be
            // repeated.
            if(pinApi){
                KeyValueStore.putValue(true, "HOME_SHORTCUT")
            }
            // The fixed id END_SHORTCUT_ID is passed instead of shortID, so here shortID only
            // decides whether the call happens.
            requestPinShortcut(pinApi, activity, "END_SHORTCUT_ID", shortName, quickBrowser)
        }else{
            false
        }
    }

    /**
     * 创建 快捷方式
     */
    fun createShortcut(activity: FragmentActivity, shortID: String?, shortName: String?) {
        // This always asks for a real pin without the quickBrowser look, so the shortcut intent
        // carries shortID as a URL; the result is discarded.
        if (!shortID.isNullOrEmpty() && !shortName.isNullOrEmpty()) {
            requestPinShortcut(true, activity, shortID, shortName, false)
        }
    }

    internal var pinShortcutRequested = false
    private var homeShortcutCreated = false

    /**
     * 请求创建固定快捷方式
     * PinShortcut 为 false 时不创建，直接返回 true；设备不支持或出错时返回 false
     */
    fun requestPinShortcut(PinShortcut: Boolean, context: ComponentActivity?, shortID: String?, shortName: String?, quickBrowser: Boolean): Boolean {
        // Any exception, whether from the builder, registration or the request, turns into false.
        return runCatching {
            val shortcutManager = context?.getSystemService(ShortcutManager::class.java)
            when {
                // A null context produces a null manager, so the result is false.
                shortcutManager == null -> false
                // 设备上应存在默认的桌面程序来接收快捷方式的创建请求
                shortcutManager.isRequestPinShortcutSupported -> {
                    // When PinShortcut is false, nothing is built and the method returns true.
                    if (PinShortcut) {
                        if (quickBrowser) {
                            AnalyticsReporter.logEvent("AB_icon_guide")
                        }
                        //快捷方式的信息
                        val builder = ShortcutInfo.Builder(context, shortID)
                            .setShortLabel(shortName).setLongLabel(shortName)
                            .setIcon(Icon.createWithResource(context,
                                if (quickBrowser) R.mipmap.ic_bar_quick_new else R.mipmap.ic_launcher))
                        // 快捷方式启动的 Intent
                        val shortcutInfoIntent = Intent(Intent.ACTION_MAIN)
                        if (context != null) {
                            shortcutInfoIntent.setClass(context, StartActivity::class.java)
                        }
                        // Only non-quickBrowser shortcuts carry the URL and name extras that
                        // StartActivity receives.
                        if (!quickBrowser) {
                            shortcutInfoIntent.putExtra("SHORTCUT_URL", shortID) //将shorcutID作为URL传递
                            shortcutInfoIntent.putExtra("SHORTCUT_NAME", shortName) //将shortName作为名字传递
                        }
                        val shortcutInfo = builder.setIntent(shortcutInfoIntent).build()
                        // 只注册一次快捷方式创建结果的广播接收器
                        if (context != null && !SystemEventReceiver.registered) {
                            // The flag is set before registering, so later calls skip registration
                            // even if this registration throws.
                            SystemEventReceiver.registered = true
                            val receiver = SystemEventReceiver(0)
                            SystemEventReceiver.instance = receiver
                            context.registerReceiverCompat(receiver,
                                IntentFilter(Intent.ACTION_CREATE_SHORTCUT))
                        }
                        // An observer is added on every call, unlike the one-time receiver
                        // registration.
                        context?.lifecycle?.addObserver(UnregisterReceiverObserver(context, 0))

                        // 创建结果通过广播回调
                        val shortcutCallbackIntent = Intent(Intent.ACTION_CREATE_SHORTCUT)
                        shortcutCallbackIntent.putExtra(Intent.EXTRA_SHORTCUT_ID, shortID)
                        // The result is the manager's immediate answer; the user's choice arrives
                        // later through the callback broadcast. Request code 0 with
                        // FLAG_UPDATE_CURRENT reuses one PendingIntent, so its extras are replaced
                        // and carry the latest shortID.
                        shortcutManager.requestPinShortcut(shortcutInfo,
                            PendingIntent.getBroadcast(context, 0, shortcutCallbackIntent,
                                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT).intentSender)
                    } else {
                        true
                    }
                }
                else -> false
            }
        }.getOrDefault(false)
    }

    /**
     * Cached by the first checkDeferredDeepLink call; registerPrefsListener does nothing until
     * this is set.
     */
    internal var deferredPrefs: SharedPreferences? = null
    fun checkDeferredDeepLink(context: ContextWrapper) {
        if (KeyValueStore.getBoolean("KEY_HAS_COMPLETED_DEEP_LINK", false)) return
        AnalyticsReporter.logEvent("Kib_ggDeepLink")
        kotlin.runCatching {
            // Created here so that registerPrefsListener can attach it later; the field keeps a
            // strong reference, because SharedPreferences does not hold its listeners strongly.
            if (prefsListener == null) {
                prefsListener = HistoryTouchListener()
            }
            if(deferredPrefs == null) {
                deferredPrefs = context.getSharedPreferences("google.analytics.deferred.deeplink.prefs", Context.MODE_PRIVATE)
            }
            //google deferred deeplink 記錄
            val deeplinkDetail = deferredPrefs?.getString("deeplink", "")
            if (deeplinkDetail.isNullOrEmpty()) {
                // This return leaves checkDeferredDeepLink itself, because runCatching is inline.
                return
            }
            // Checked again, since trackDeepLink or the dialog may have completed the flow after
            // the first check.
            if (KeyValueStore.getBoolean("KEY_HAS_COMPLETED_DEEP_LINK", false)) {
                return
            }
            val deplk = KeyValueStore.getString("KEY_GOOGLE_DPLK", "")
            AnalyticsReporter.logEventWithArg("Kib_realGGDDL","history=$deplk,prefsDeeplink=$deeplinkDetail")
            // KEY_GOOGLE_DPLK holds the last link handled. If both hold "x", only the
            // Kib_realGGDDL event is logged and the link is not stored again.
            if (deplk != deeplinkDetail) {
                KeyValueStore.putValue(deeplinkDetail, "KEY_DEEP_LINK_TARGET_URI")
                KeyValueStore.putValue("GG", "KEY_DEEP_LINK_SOURCE")
                val d = JsonObject()
                d.addProperty("url", deeplinkDetail)
                d.addProperty("scene", "noHistory")
                d.addProperty("event", "web_page_view_tim")
                AnalyticsReporter.logJsonEvent(d)
                trackDeepLink()
                // Saved after trackDeepLink returns; trackDeepLink only launches the fetch and
                // does not wait for it.
                KeyValueStore.putValue(deeplinkDetail, "KEY_GOOGLE_DPLK") //避免重複寫入
            }
        }.onFailure {
            it.printStackTrace()
        }
    }

    /**
     * Both INTERNET and VALIDATED must be present, so a network that connects but fails validation
     * returns false. A null context falls back to the application context, and any exception
     * yields false.
     */
    fun isNetworkValidated(context: Context? = null): Boolean {
        return runCatching {
            val cm = (context
                ?: AppContextHolder.getContext()).getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // These returns leave the whole method with false, because runCatching is inline.
            val net = cm.activeNetwork ?: return false
            val caps = cm.getNetworkCapabilities(net) ?: return false
            caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && caps.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }.getOrDefault(false)
    }

    private var prefsListener: HistoryTouchListener? = null
    fun registerPrefsListener() {
        if (KeyValueStore.getBoolean("KEY_HAS_COMPLETED_DEEP_LINK", false)) return
        deferredPrefs?.getString("deeplink", "")
        try {
            if (prefsListener != null && deferredPrefs != null) {
                // The listener is attached only after checkDeferredDeepLink has created both it
                // and the preferences; otherwise the call does nothing.
                deferredPrefs?.registerOnSharedPreferenceChangeListener(prefsListener)
            }
        } catch (e: Throwable) {
            Logger.logError(e)
            AnalyticsReporter.logEventWithArg("Kib_OnSharedPreferenceChangeListener", "registerOnSharedPreferenceChangeListener error=${e.stackTraceToString()}")
        }
    }

    /**
     * Returns true if the dialog is already showing. Otherwise it shows only when it has not been
     * shown yet and the stored count is above 0; with the default of -1 it returns false. The
     * completion flag is set before showing, so a failed show still ends the flow. The result is
     * true unless showing throws.
     */
    fun showDeepLinkDialog(fragmentManager: FragmentManager, onDismiss: (() -> Unit)?): Boolean {
        if (deepLinkDialog?.dialog?.isShowing == true) return true

        val retryCount = KeyValueStore.getInt("lkisdililjdfaaaaagssdf", -1)
        if (!dialogShown &&
            retryCount > 0){
            dialogShown = true
            KeyValueStore.putValue(true, "KEY_HAS_COMPLETED_DEEP_LINK")

            return runCatching {
                // 再次检查Dialog状态
                if (deepLinkDialog?.dialog?.isShowing == true) {
                    return true
                }
                deepLinkDialog = DeepLinkDialog().apply {
                    this.onDismissCallback = onDismiss
                }
                deepLinkDialog?.showSafely(fragmentManager)
            }.onFailure {
                it.message
            }.isSuccess
        }else {
            return false
        }
    }

    /**
     * When doNext is true, a TextDialog is shown and AdManager.pendingFlag is set. After 6000 ms
     * on the main thread, the dialog is dismissed and onNext runs, but only if the dialog is still
     * added. If the dialog was dismissed earlier, onNext does not run from here. When doNext is
     * false, the flag is cleared and onNext runs at once.
     */
    fun showLoadingThen(fm: FragmentManager, doNext: Boolean, onNext: () -> Unit) {
        val dialogR = Ref.ObjectRef<TextDialog?>()

        // Errors from dismissing are ignored, so onNext still runs.
        fun dismissDialogThen() = dialogR.element?.let {
            try {
                it.dismiss()
            } catch (e: Throwable) {
            }
        }
        if (doNext) {
            TextDialog().apply {
                isError = false
            }.let {
                dialogR.element = it
                try {
                    it.showSafely(fm)
                } catch (e: Throwable) {
                }
            }
            AdManager.pendingFlag = true

            // A new MainScope is created on each call and is not cancelled here.
            val scope = MainScope()
            scope.launch {
                delay(6 * 1000)
                if (dialogR.element!!.isAdded) {
                    dismissDialogThen()
                    onNext()
                }
            }
        } else {
            AdManager.pendingFlag = false
            onNext()
        }
    }
}
