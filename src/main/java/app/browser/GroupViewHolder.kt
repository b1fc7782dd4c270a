package app.browser

import android.webkit.GeolocationPermissions
import app.launch.KeyValueStore
import com.hjq.permissions.OnPermissionCallback
import amf.AdWorkerBase
import app.ads3.AdFormat
import app.ads3.AnyThinkInitializer
import app.ads3.ApiClient
import app.ads3.RewardVideoAdapter
import app.ads3.TopOnLoadCoroutine
import app.pricing.AdPriceHelper
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.core.common.h.bt
import com.anythink.network.admob.AdmobATRewardedVideoAdapter
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
// The other roles' classes: library internals (billing, Firebase, media3, Facebook sign-in, serialization) and
// app classes in no file of the first commit (RewardListener, app.base.BaseActivity, app.billing.TransportHolder,
// app.launch.PrefsHelper); nothing in the first commit creates these roles but kind 2 and the TopOn rewarded-video
// listener (type 14, RewardVideoAdapter's, imported above):
/*
import app.analytics.EventTracker
import app.ads3.AdFormat
import app.ads3.ApiClient
import app.ads3.RewardAdConfig
import app.ads3.RewardListener
import app.ads3.RewardVideoAdapter
import app.ads3.TopOnLoadCoroutine
import app.base.BaseActivity
import app.billing.TransportHolder
import app.launch.AppUtilsKt
import app.launch.PrefsHelper
import app.locale.LanguageInfo
import app.locale.LocaleManager
import app.sync.AdPriceHelper
import amf.AdWorkerBase
import app.sync.LoginViewModel

import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.SurfaceTexture
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Surface
import android.webkit.GeolocationPermissions

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.core.common.h.bt
import com.anythink.network.admob.AdmobATRewardedVideoAdapter
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.db.BrowserDB_Impl
import com.ixvoro.quick.browser.ui.mine.login.LoginActivity
import com.ixvoro.quick.browser.ui.search.widget.SearchInputBar
import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.play_billing.zzb
import com.google.android.gms.internal.play_billing.zzga
import com.google.android.gms.internal.play_billing.zzge
import com.google.android.gms.internal.play_billing.zzgu
import com.google.android.gms.internal.play_billing.zzhd
import com.google.android.gms.internal.play_billing.zzhe
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.hjq.permissions.OnPermissionCallback

import java.util.Locale
import java.util.Objects

import org.json.JSONException
*/

/**
 * One holder for many unrelated roles. Each constructor sets type and stores different objects in
 * first and second, and each method casts them to what its own constructor stored. Calling a
 * method on a holder built for another role throws ClassCastException.
 */
// Its other interfaces are library internals (obfuscated), not the app's (its TopOn rewarded-video listener, the
// type 14 holder of app.ads3.RewardVideoAdapter and its placement, is built):
/*
class GroupViewHolder : OnPermissionCallback, c1.g_2, com.facebook.internal.J_2, ATRewardVideoListener, app.serialization.X_2,
    s3.x_2, G.c_2<Void?> {
*/
class GroupViewHolder : OnPermissionCallback, ATRewardVideoListener {

    @JvmField
    val type: Int

    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    /**
     * Type 13 gets two LinkedHashMaps and type 19 two ArrayLists. Every other type stores the
     * boxed value 1 in both slots.
     */
    constructor(type: Int) {
        this.type = type
        when (type) {
            13 -> {
                first = LinkedHashMap<Any?, Any?>()
                second = LinkedHashMap<Any?, Any?>()
            }
            19 -> {
                first = ArrayList<Any?>()
                second = ArrayList<Any?>()
            }
            else -> {
                val value = 1
                first = value
                second = value
            }
        }
    }

    constructor(type: Int, first: Any?, second: Any?) {
        this.type = type
        this.first = first
        this.second = second
    }

    /**
     * Only sets type. first and second stay null until assigned.
     */
    constructor(type: Int, unused: Boolean) {
        this.type = type
    }

    // The other roles (kinds other than 2, the web page's location request): nothing in the first
    // commit creates them, and their classes are library internals or in no file (see the imports):
    /*
    constructor(reviewManager: B7.h_2) {
        this.type = 1
        this.second = Handler(Looper.getMainLooper())
        this.first = reviewManager
    }

    /**
     * If the transport cannot be set up, the holder is only marked disabled, so construction never
     * fails because of it.
     */
    constructor(context: Context, logContext: zzgu) {
        this.type = 17
        val holder = TransportHolder(10)
        try {
            L6.s_2.b(context)
            holder.transport = L6.s_2.a().c(J6.a_2.e).a("PLAY_BILLING_LIBRARY", I6.c_2("proto"), app.media.F_2())
        } catch (e: Throwable) {
            holder.disabled = true
        }
        this.second = holder
        this.first = logContext
    }

    constructor(db: BrowserDB_Impl) {
        this.type = 0
        this.first = db
        this.second = EntityAdapter(6)
    }

    constructor(application: Application) {
        this.type = 11
        this.first = application
    }

    constructor(context: Context) {
        this.type = 8
        val factory = Cd.B_2(4)
        this.first = context.applicationContext
        this.second = factory
    }

    /**
     * second is a private lock object. All access to the delegate goes through synchronized blocks
     * on it.
     */
    constructor(delegate: P2.k) {
        this.type = 4
        this.first = delegate
        this.second = Any()
    }

    constructor(compute: Function2<*, *, *>) {
        this.type = 16
        this.first = compute
        this.second = rd.q_2()
    }

    override fun a(bundle: Bundle?, error: com.facebook.s_2?) {
        val handler: com.facebook.login.F_2 = first as com.facebook.login.I_2
        val request = second as com.facebook.login.r_2
        handler.r(request, bundle, error)
    }
    */

    fun clear() {
        this.first = null
        this.second = null
    }

    /*
    /**
     * Two-level cache: the key picks a per-key store, then the list of type keys picks the entry.
     * Two callers can compute the same entry at once. putIfAbsent keeps whichever value landed
     * first and the other is discarded, so every caller gets the same instance back.
     */
    override fun c(key: Vc.c_2, types: ArrayList<*>): Any? {
        val references = (second as rd.q_2).get(a.a_2.z(key)) as app.serialization.S_2
        val storage = (references.a.get() ?: references.a(rd.p_2())) as app.serialization.W_2
        val typeKeys = ArrayList<Any?>(kotlin.collections.u_2.l(types, 10))
        for (type in types) {
            typeKeys.add(app.serialization.J_2(type as Vc.j))
        }
        val serializers = storage.a
        var result = serializers.get(typeKeys)
        if (result == null) {
            // Whatever the catch branch yields is wrapped and cached like a normal result, so
            // compute is not called again for that key and type list.
            val computed: Any? = try {
                @Suppress("UNCHECKED_CAST")
                (first as Function2<Any?, Any?, Any?>).invoke(key, types) as nd.c_2?
            } catch (e: Throwable) {
                Ja.i_2.O(e)
            }
            val wrapped = Ac.s_2(computed)
            result = serializers.putIfAbsent(typeKeys, wrapped)
            if (result == null) {
                result = wrapped
            }
        }
        return (result as Ac.s_2).n
    }

    override fun createDataSource(): c1.h_2 {
        val dataSource = (second as Cd.B_2).createDataSource()
        return c1.l_2(first as Context, dataSource)
    }

    fun containsId(id: X2.k): Boolean {
        synchronized(second!!) {
            return (first as P2.k).a.containsKey(id)
        }
    }

    /**
     * Turns each rollout into one assignment. Only the first affected parameter key is used, and
     * an empty key array gives the key "". The value comes from the active config, then the
     * defaults config, then "". A JSONException on any rollout aborts the whole state with Q8.d_2.
     */
    @Throws(Q8.d_2::class)
    fun buildRolloutsState(metadata: R8.d_2): U8.d_2 {
        val rollouts = metadata.g
        val templateVersion: Long = metadata.f
        // A HashSet, so equal assignments collapse into one.
        val assignments = HashSet<Any?>()
        var i = 0
        while (i < rollouts.length()) {
            try {
                val rollout = rollouts.getJSONObject(i)
                val rolloutId: String? = rollout.getString("rolloutId")
                val parameterKeys = rollout.getJSONArray("affectedParameterKeys")
                if (parameterKeys.length() > 1) {
                    String.format(
                        "Rollout has multiple affected parameter keys.Only the first key will be included in RolloutsState. rolloutId: %s, affectedParameterKeys: %s",
                        rolloutId, parameterKeys
                    )
                }
                val parameterKey: String? = parameterKeys.optString(0, "")
                val activeConfig = (first as R8.b_2).c()
                var parameterValue: String? = if (activeConfig != null) {
                    try {
                        activeConfig.b.getString(parameterKey)
                    } catch (e: JSONException) {
                        null
                    }
                } else {
                    null
                }
                if (parameterValue == null) {
                    val defaultsConfig = (second as R8.b_2).c()
                    var defaultValue: String? = null
                    if (defaultsConfig != null) {
                        try {
                            defaultValue = defaultsConfig.b.getString(parameterKey)
                        } catch (e: JSONException) {
                        }
                    }
                    parameterValue = defaultValue ?: ""
                }
                val builder = U8.b_2()
                if (rolloutId == null) {
                    throw NullPointerException("Null rolloutId")
                }
                builder.a = rolloutId
                val variantId: String? = rollout.getString("variantId")
                if (variantId == null) {
                    throw NullPointerException("Null variantId")
                }
                builder.b = variantId
                if (parameterKey == null) {
                    throw NullPointerException("Null parameterKey")
                }
                builder.c = parameterKey
                builder.d = parameterValue
                builder.e = templateVersion
                builder.f = builder.f or 1
                assignments.add(builder.a())
                i++
            } catch (e: JSONException) {
                throw Q8.d_2("Exception parsing rollouts metadata to create RolloutsState.", e)
            }
        }
        return U8.d_2(assignments)
    }

    /**
     * Equality by value only for type 12, and only against s0.b_2 by a and b. Every other type
     * falls back to identity.
     */
    override fun equals(other: Any?): Boolean {
        return if (this.type == 12) {
            var result = false
            if (other is s0.b_2) {
                val otherFirst = other.a
                val ownFirst = this.first as String?
                if (otherFirst === ownFirst || otherFirst != null && otherFirst == ownFirst) {
                    val ownSecond = this.second as String?
                    val otherSecond = other.b
                    if (otherSecond === ownSecond || otherSecond != null && otherSecond == ownSecond) {
                        result = true
                    }
                }
            }
            result
        } else {
            super.equals(other)
        }
    }

    /**
     * Clears the pending request before reporting false, so a later login starts fresh.
     */
    fun onLoginFailure(e: Exception) {
        e.message
        e.printStackTrace()
        val loginViewModel = this.first as LoginViewModel
        loginViewModel.request = null
        val callback = loginViewModel.callback
        callback?.invoke(false)
    }

    fun onLoginSuccess(authAccount: I5.a_2) {
        (this.first as LoginViewModel).onAccountResult(this.second as LoginActivity, 3, authAccount)
    }

    /**
     * The event is logged even for empty text, which is then dropped. If the callback asks to fill
     * the input, the text is submitted through the bar as action 2. Otherwise the trimmed text
     * goes straight to onSearch.
     */
    fun onSpeechResult(text: String) {
        EventTracker.logEvent("mic_type_sus")
        if (text.length > 0) {
            val searchBar = this.first as SearchInputBar
            val callback = searchBar.callback
            if (callback != null && callback.shouldFillInput()) {
                searchBar.binding.searchInput.setText(text)
                searchBar.setAction(2)
                searchBar.submit()
            } else {
                val listener = searchBar.callback
                listener?.onSearch(text.trim().toString())
            }
        }
    }

    /**
     * Must stay consistent with equals. Nulls hash as 0, and equal strings cancel out under xor,
     * so ("a", "a") hashes to 0.
     */
    override fun hashCode(): Int {
        return if (this.type == 12) {
            val ownFirst = this.first as String?
            val firstHash = ownFirst?.hashCode() ?: 0
            val ownSecond = this.second as String?
            firstHash xor (ownSecond?.hashCode() ?: 0)
        } else {
            super.hashCode()
        }
    }

    /**
     * Events without a "name" are dropped, and missing params become an empty Bundle. A null
     * receiver drops the event silently.
     */
    fun dispatchEvent(bundle: Bundle) {
        val locale = Locale.US
        Objects.toString(bundle)
        Log.isLoggable("FirebaseCrashlytics", 2)
        val name: String? = bundle.getString("name")
        if (name != null) {
            var params: Bundle? = bundle.getBundle("params")
            if (params == null) {
                params = Bundle()
            }
            // Events tagged with origin "clx" go to the first receiver, all others to the second
            val receiver: Y7.b_2? = if ("clx" == params.getString("_o")) {
                this.first as X2.j?
            } else {
                this.second as n3.d_2?
            }
            receiver?.onEvent(name, params)
        }
    }

    /**
     * Runs only when second is a BaseActivity. The language goes current language, then its base
     * code, then that entry's tag, with "en-US" if either lookup misses.
     */
    fun startVoiceSearch() {
        val context = this.second as Context?
        if (context is BaseActivity) {
            val intent = Intent("android.speech.action.RECOGNIZE_SPEECH")
            intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form")
            val languages = LocaleManager.languages
            val current = languages.get(LocaleManager.currentLanguage()) as LanguageInfo?
            val baseCode: String = current?.baseCode ?: ""
            val info = languages.get(baseCode) as LanguageInfo?
            val languageTag: String = info?.languageTag ?: "en-US"
            intent.putExtra("android.speech.extra.LANGUAGE", languageTag)
            intent.putExtra("android.speech.extra.PROMPT", "")
            // Ends after 3000 ms of silence and never before 2000 ms of input.
            intent.putExtra("android.speech.extras.SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS", 3000)
            intent.putExtra("android.speech.extras.SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS", 3000)
            intent.putExtra("android.speech.extras.SPEECH_INPUT_MINIMUM_LENGTH_MILLIS", 2000)
            try {
                context.startActivityForResult(intent, context.speechRequestCode)
            } catch (e: ActivityNotFoundException) {
                try {
                    context.startActivity(
                        Intent(
                            "android.intent.action.VIEW",
                            Uri.parse("market://details?id=com.google.android.googlequicksearchbox")
                        )
                    )
                } catch (e1: ActivityNotFoundException) {
                    try {
                        context.startActivity(
                            Intent(
                                "android.intent.action.VIEW",
                                Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.googlequicksearchbox")
                            )
                        )
                    } catch (e2: Exception) {
                    }
                }
                // Shown on every recognizer failure, even after a store page did open.
                AppUtilsKt.showToast(context, R.string.sus_disabled)
            }
        }
    }

    fun findById(id: Long): BrowserRecord? {
        val query = DatabaseQuery(id, 6)
        return Y0.c_2.L(this.first as BrowserDB_Impl, true, false, query) as BrowserRecord?
    }

    /**
     * Reads and removals of tokens share the lock in second, so they never interleave. second!!
     * throws if a holder without a lock reaches this.
     */
    fun takeToken(id: X2.k): P2.j? {
        synchronized(second!!) {
            return (this.first as P2.k).a(id)
        }
    }

    fun takeTokens(workSpecId: String): List<*> {
        synchronized(second!!) {
            return (this.first as P2.k).b(workSpecId)
        }
    }

    /**
     * Without a service the task fails at once with code -1. The message reads "Review Error(-1):
     * " plus details, which are empty when -1 is not in the name map. Otherwise the request is
     * posted to the service's handler and the task completes through source.
     */
    fun requestInAppReview(): Task<*> {
        val reviewManager = this.first as B7.h_2
        val args = arrayOf<Any?>(reviewManager.b)
        val logger = B7.h_2.c
        logger.y("requestInAppReview (%s)", *args)
        val service = reviewManager.a
        val task: Task<*>
        if (service == null) {
            val noArgs = arrayOfNulls<Any>(0)
            if (Log.isLoggable("PlayCore", 6)) {
                X2.g_2.A(logger.n as String, "Play Store app is either not installed or not the official version", *noArgs)
            }
            val errorCode: Int = -1
            val errorNames = D7.a_2.a
            val details = if (!errorNames.containsKey(errorCode)) {
                ""
            } else {
                (errorNames.get(errorCode) as String?) +
                    " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#" +
                    (D7.a_2.b.get(errorCode) as String?) + ")"
            }
            val message = String.format(Locale.getDefault(), "Review Error(%d): %s", errorCode, details)
            val status = Status(-1, message)
            task = Tasks.forException<Any?>(B7.a_2(status))
        } else {
            val source = TaskCompletionSource<Any?>()
            val callback = B7.f_2(reviewManager, source, source)
            val request = C7.h_2(service, source, source, callback)
            service.a().post(request)
            task = source.task
        }
        return task
    }

    fun obtainToken(id: X2.k): P2.j? {
        synchronized(second!!) {
            return (this.first as P2.k).c(id)
        }
    }
    */

    /**
     * Only a permanent denial is recorded, under a key per value of second: "x" gives
     * REQUEST_LOCATION_URL_x.
     */
    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
        super<OnPermissionCallback>.onDenied(permissions, doNotAskAgain)
        if (doNotAskAgain) {
            val key = "REQUEST_LOCATION_URL_" + (this.second as String?)
            KeyValueStore.put(true, key)
        }
    }

    /*
    /**
     * This future completing with a failure is treated as a broken invariant and rethrown.
     */
    override fun onFailure(e: Throwable) {
        throw IllegalStateException("Future should never fail. Did it get completed by GC?", e)
    }
    */

    /**
     * A partial grant never answers the callback. A full grant allows the origin without retaining
     * the decision.
     */
    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
        if (allGranted) {
            val callback = this.first as GeolocationPermissions.Callback?
            callback?.invoke(this.second as String?, true, false)
        }
    }

    override fun onReward(info: ATAdInfo?) {
        // The user's reward callback (a RewardListener on the adapter, which nothing sets) is in no file of the first
        // commit:
        /*
        val listener = (this.first as RewardVideoAdapter).rewardListener as RewardListener?
        listener?.onRewarded()
        */
    }

    override fun onRewardedVideoAdClosed(info: ATAdInfo?) {
        (this.first as RewardVideoAdapter).onAdClosedEvent()
    }

    /**
     * A null, missing or non-numeric error code falls back to 100.
     */
    override fun onRewardedVideoAdFailed(adError: AdError?) {
        val adapter: AdWorkerBase = this.first as RewardVideoAdapter
        AdWorkerBase.notifyZeroPrice(adapter)
        var code = 100
        if (adError != null) {
            try {
                val codeText = adError.code
                if (codeText != null) {
                    code = codeText.toInt()
                }
            } catch (e: Exception) {
            }
        }
        adapter.onAdErrorEvent(code, adError?.desc ?: "")
    }

    /**
     * Picks the eCPM and price, rejects duplicate or custom loads, then reports the load. setEcpm
     * runs before the duplicate check, so a rejected load still updates the adapter's eCPM.
     */
    override fun onRewardedVideoAdLoaded() {
        val adapter = this.first as RewardVideoAdapter
        val rewardVideoAd = adapter.adInstance as ATRewardVideoAd?
        val topAdInfo: ATAdInfo? = rewardVideoAd?.checkAdStatus()?.getATTopAdInfo()
        var ecpm = 0.0
        val price: Double
        if (topAdInfo != null) {
            ecpm = topAdInfo.ecpm
            // For any network type other than 4, price stays 0.0 while ecpm keeps the value the
            // SDK reported.
            if (AdPriceHelper.resolveFirmId(topAdInfo.networkFirmId) != 4) {
                price = 0.0
            } else {
                // AdMob: read the real price from the adapter's unit group info
                try {
                    // The network's own price is read from private fields. Any failure there, or
                    // an adapter or unit group of another shape, leaves ecpm at 0.0 so the
                    // fallbacks below apply.
                    val adapterField = topAdInfo.javaClass.getDeclaredField("a")
                    adapterField.isAccessible = true
                    val networkAdapter = adapterField.get(topAdInfo)
                    if (networkAdapter is AdmobATRewardedVideoAdapter) {
                        val unitGroupInfo: bt? = networkAdapter.unitGroupInfo
                        if (unitGroupInfo != null) {
                            val priceField = unitGroupInfo.javaClass.getDeclaredField("M")
                            priceField.isAccessible = true
                            ecpm = priceField.getDouble(unitGroupInfo)
                        } else {
                            ecpm = 0.0
                        }
                    } else {
                        ecpm = 0.0
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    ecpm = 0.0
                }
                // The negated comparison also catches NaN, not just zero or negative values. The
                // order is reflected price, then the adapter's cached eCPM, then an estimate
                // bounded by 10.5 and 100.5.
                if (!(ecpm > 0.0)) {
                    ecpm = adapter.price
                    if (!(ecpm > 0.0)) {
                        ecpm = AdPriceHelper.estimatePrice(topAdInfo.placementId, 10.5, 100.5)
                    }
                }
                price = ecpm
            }
        } else {
            price = ecpm
        }
        adapter.notifyPrice(ecpm)
        val configManager = ApiClient.instance
        val config = configManager.getService(26)
        if (config is AnyThinkInitializer) {
            val key = this.second as String?
            if (config.pendingPlacements.contains(key)) {
                adapter.onAdErrorEvent(-10009, "ERROR_LOAD_TWICE_ERROR")
                return
            }
        }
        if (topAdInfo != null) {
            if (AdPriceHelper.isCustomExt(topAdInfo.extInfoMap)) {
                adapter.setAlias(null)
                // unsupported custom ad
                adapter.onAdErrorEvent(3, "load failed custom")
                return
            }
            val currentConfig = configManager.getService(26)
            if (currentConfig is AnyThinkInitializer) {
                currentConfig.pendingPlacements.add(adapter.placementId)
            }
            // Only firm id 2 uses the price worked out above. Every other network reports the
            // SDK's own ecpm, even when the reflected value differed.
            if (topAdInfo.networkFirmId == 2) {
                adapter.setRatio(price)
            } else {
                adapter.setRatio(topAdInfo.ecpm)
            }
            adapter.setCount(AdPriceHelper.resolveFirmId(topAdInfo.networkFirmId))
            adapter.notifyLoaded()
            val loadedAd = adapter.adInstance as ATRewardVideoAd?
            if (loadedAd != null) {
                val networkType = AdPriceHelper.resolveFirmId(topAdInfo.networkFirmId)
                val format = AdFormat.TYPE_REWARD
                val placementId = adapter.placementId
                // A failure in the follow-up load is caught here and never reaches the ad
                // callbacks.
                try {
                    GlobalScope.launch(block = TopOnLoadCoroutine(loadedAd, format, placementId, networkType, null) as suspend CoroutineScope.() -> Unit)
                } catch (e: Throwable) {
                }
            }
        } else {
            adapter.onAdErrorEvent(2, "load failed")
        }
    }

    override fun onRewardedVideoAdPlayClicked(info: ATAdInfo?) {
        (this.first as RewardVideoAdapter).onAdClickedEvent()
    }

    override fun onRewardedVideoAdPlayEnd(info: ATAdInfo?) {
    }

    override fun onRewardedVideoAdPlayFailed(adError: AdError?, info: ATAdInfo?) {
        var code = 100
        if (adError != null) {
            try {
                val codeText = adError.code
                if (codeText != null) {
                    code = codeText.toInt()
                }
            } catch (e: Exception) {
            }
        }
        val desc = adError?.desc
        (this.first as RewardVideoAdapter).notifyCodeAndMessage(code, desc ?: "")
    }

    override fun onRewardedVideoAdPlayStart(info: ATAdInfo?) {
        val adapter: AdWorkerBase = this.first as RewardVideoAdapter
        adapter.notifyShown()
        adapter.onRewardEarned(AdPriceHelper.buildAdInfo(info))
    }
    /*

    /**
     * The Surface is released before the SurfaceTexture it was made from.
     */
    override fun onSuccess(result: Void?) {
        (this.first as Surface).release()
        (this.second as SurfaceTexture).release()
    }

    /**
     * Null events are ignored. Any failure while building or sending is logged, never thrown to
     * the caller.
     */
    fun logEvent(apiEvent: zzga?) {
        if (apiEvent == null) {
            return
        }
        try {
            val builder: zzhd = zzhe.zzy()
            builder.zzn(this.first as zzgu)
            builder.zzl(apiEvent)
            (this.second as TransportHolder).send(builder.zzf() as zzhe)
        } catch (e: Throwable) {
            zzb.zzl("BillingLogger", "Unable to log.", e)
        }
    }

    fun logStatus(statusEvent: zzge?) {
        if (statusEvent == null) {
            return
        }
        try {
            val builder: zzhd = zzhe.zzy()
            builder.zzn(this.first as zzgu)
            builder.zzm(statusEvent)
            (this.second as TransportHolder).send(builder.zzf() as zzhe)
        } catch (e: Throwable) {
            zzb.zzl("BillingLogger", "Unable to log.", e)
        }
    }

    /**
     * Type 12 prints as Pair{a b}, with null shown as "null".
     */
    override fun toString(): String {
        return if (this.type == 12) {
            "Pair{" + (this.first as String?) + " " + (this.second as String?) + "}"
        } else {
            super.toString()
        }
    }
    */
}
