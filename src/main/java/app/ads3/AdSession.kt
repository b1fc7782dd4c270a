package app.ads3

import android.content.Context
import android.net.ConnectivityManager
/*
import app.feed.MultiModeHandler
*/
import app.helper.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.google.gson.reflect.TypeToken
import adinfo.AdPlacementInfo
import bidding.BidItem
import adlifecycle.AdLifecycleListener
import java.util.Timer
import java.util.UUID
import kotlin.math.ceil

/**
 * One ad request for a single BidItem. State moves from OM_NONE to OM_PENDING to OM_SUCCESS or
 * OM_FAILED, and requestId tags every event this session reports.
 */
abstract class AdSession(
    @JvmField val adInfo: BidItem,
    @JvmField val price: Double,
    @JvmField val listener: BannerListener
) {

    @JvmField var state: OmState = OmState.OM_NONE
    /**
     * The default is 3,000,000 ms, which is 50 minutes. It is raised to 13,800,000 ms (230
     * minutes) for pricing model 5, and nothing here lowers it again.
     */
    @JvmField var expireMillis: Long = 3_000_000L

    /**
     * After loadAd, a session still pending gets 20,000 ms before LoadTimeoutTask runs.
     */
    @JvmField val timeoutMillis: Long = 20_000L
    @JvmField val retryMillis: Long = 5_000L
    @JvmField val requestId: UUID = UUID.randomUUID()
    @JvmField var refreshTimer: Timer? = null
    @JvmField var timeoutTimer: Timer? = null

    @JvmField val statsInfo: AdPlacementInfo

    @JvmField var loadTime: Long = 0
    @JvmField var showTime: Long = 0

    @JvmField var requestTime: Long = 0
    @JvmField var adStats: AdLifecycleListener? = null

    fun cancelRefreshTimer() {
        refreshTimer?.cancel()
        refreshTimer = null
    }

    /**
     * The timer is cancelled first so it cannot fire after a failure. onFail is reached only while
     * pending, so a repeat failure or a failure after success reports nothing.
     */
    fun failLoad(errCode: Int, errMsg: String?) {
        timeoutTimer?.cancel()
        timeoutTimer = null
        val currentState = state
        if (currentState == OmState.OM_PENDING) {
            // Whole seconds, truncated: 4,900 ms gives 4.
            val duration = (System.currentTimeMillis() - requestTime) / 1000
            adInfo.let {
                // The load-time report (com.bumptech.glide.c_2.e, an R8 holder of the engine's
                // reports) is in no file of the first commit:
                /*
                c_2.e(duration, 0, it)
                */
                state = OmState.OM_FAILED
                listener.onFail(this, it, errCode, errMsg)
            }
        }
    }

    abstract fun loadAd(map: HashMap<String, Any>)

    /**
     * Count becomes the display style on both adInfo and statsInfo so the two stay in step.
     */
    fun applyResult(result: ValueCountPair) {
        val count = result.count
        adInfo.displayStyle = count
        statsInfo.displayStyle = count

        val value = result.value
        adInfo.updatePrice(value, statsInfo)

        val code = adInfo.type
        val uuidStr = requestId.toString()

        // The bidding flag is passed only for platform 4; every other platform reports 0.
        // The price report (com.bumptech.glide.c_2.f) is in no file of the first commit:
        /*
        if (code == 4 && adInfo.isBidding) {
            c_2.f(uuidStr, 1, adInfo)
        } else {
            c_2.f(uuidStr, 0, adInfo)
        }
        */

        // The average is looked up in memory first, then read from storage. If neither yields one,
        // a new average is created, saved and cached. Without an app context, storage is never
        // read.
        if (code == 4 && result.count == 4) {
            val rollingCache = RollingAverageStore.cache
            val sampleVal = result.value
            val logKey = adInfo.adUnitId

            var rollingAvg = rollingCache[logKey] as RollingAverage?
            if (rollingAvg == null) {
                val storedVal = if (AppUtils.getAppContext() != null) {
                    val storedJson = MmkvStore.getString("WtWMAn77" + logKey) ?: ""
                    GsonHolder.GSON.fromJson(
                        storedJson,
                        TypeToken.get(RollingAverage::class.java)
                    ) as RollingAverage?
                } else null

                if (storedVal == null) {
                    rollingAvg = RollingAverage(logKey)
                    RollingAverageStore.saveAverage(logKey, rollingAvg)
                } else {
                    rollingAvg = storedVal
                }
                rollingCache[logKey] = rollingAvg
            }
            // The smoothed value replaces the price set just above. The raw value stands only when
            // this branch is skipped.
            val updatedVal = rollingAvg.addSample(sampleVal)
            adInfo.updatePrice(updatedVal, statsInfo)
        }

        // AdTaskContinuation.kt holds no step for a session and its result (its adSessionStep reads a
        // mainReference that no file of the first commit holds):
        /*
        GlobalScope.launch(
            Dispatchers.IO,
            block = AdTaskContinuation(this, result, null) as suspend CoroutineScope.() -> Unit
        )
        */
    }

    fun launchEvent() {
        GlobalScope.launch(
            Dispatchers.IO,
            block = CoroutineBlock(this, null, 3) as suspend CoroutineScope.() -> Unit
        )
    }

    fun onPriceReceived(value: Double) {
        adInfo.updatePrice(value, statsInfo)
        /*
        c_2.f(requestId.toString(), 0, adInfo)
        */
        GlobalScope.launch(
            Dispatchers.IO,
            block = ReportCoroutine(this, value, null) as suspend CoroutineScope.() -> Unit
        )
    }

    /**
     * The refresh timer is stopped and onFinish is called before the error callback is queued on
     * the IO dispatcher.
     */
    fun notifyError(errorCode: Int, msg: String?) {
        cancelRefreshTimer()
        // The show report (com.bumptech.glide.c_2.k) is in no file of the first commit:
        /*
        c_2.k(requestId.toString(), 0, adInfo)
        */
        listener.onFinish(adInfo)

        GlobalScope.launch(
            Dispatchers.IO,
            block = CallbackNotifyCoroutine(this, errorCode, msg, null) as suspend CoroutineScope.() -> Unit
        )
    }

    fun setDisplayStyle(style: Int) {
        adInfo.displayStyle = style
        statsInfo.displayStyle = style

        // This extends expiry only for pricing model 5 with style 4. Other styles leave
        // expireMillis as it is.
        if (adInfo.pricingModel == 5 && style == 4) {
            expireMillis = 13_800_000L
        }
    }

    abstract fun show()

    open fun isExpired(): Boolean {
        // This is false until a load succeeds, since loadTime stays 0. Loaded at t, it is expired
        // from t + expireMillis onward.
        return loadTime > 0L && (System.currentTimeMillis() - loadTime) >= expireMillis
    }

    fun checkSupportAndLoad() {
        val adapter = ApiClient.instance.getService(adInfo.type)
        if (adapter != null) {
            val callback = TaskDispatcher(this, 1)
            // If the adapter is already initialised, this loads at once. Otherwise the callback is
            // queued and init starts only if none is running, so concurrent callers just wait in
            // the queue.
            if (adapter.isSucceed()) {
                callback.run()
            } else {
                adapter.listeners.add(callback)
                if (adapter.state != HeaderAdapter.INITIALIZING) {
                    adapter.state = HeaderAdapter.INITIALIZING
                    try {
                        adapter.startInit(TaskDispatcher(adapter, 0))
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        adapter.dispatchResult(false, e.message)
                    }
                }
            }
        } else {
            // This path skips failLoad's pending check and always reports -10003.
            timeoutTimer?.cancel()
            timeoutTimer = null
            state = OmState.OM_FAILED
            listener.onFail(this, adInfo, -10003, "ERROR_NOT_SUPPORTED_PLATFORM")
        }
    }


    fun requestLoad() {
        // The state is set before the network check because failLoad only reports while pending.
        state = OmState.OM_PENDING
        val context = AppUtils.getAppContext()
        val isNetAvailable = if (context != null) {
            try {
                val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                cm.activeNetworkInfo?.isAvailable ?: false
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        } else {
            false
        }

        if (isNetAvailable) {
            requestTime = System.currentTimeMillis()
            val map = hashMapOf<String, Any>("smjc1d3Z" to "", "YmrJwjKc" to "")
            map["B7Rd2AibO"] = ""

            adInfo.priceInfo?.currency?.let { currency ->
                map["smjc1d3Z"] = currency
            }

            if (price > 0.0) {
                // The price in hundredths is rounded up. For example, 2.501 becomes 250.1, then
                // 251, then "251".
                map["YmrJwjKc"] = ceil(price * 100).toInt().toString()
                map["B7Rd2AibO"] = price.toString()
            }

            // Only platform 6 receives the BidItem itself; adapters read it back from "ad_info".
            if (adInfo.type == 6) {
                map["ad_info"] = adInfo
            }

            val adUnitId = adInfo.adUnitId
            map["y5b2"] = adUnitId
            val config = AdTracker.getAdConfig(adUnitId)
            map["strategy"] = config?.type?.toString() ?: "0"

            map["ph0t"] = requestId.toString()

            loadAd(map)

            // loadAd may already have succeeded or failed synchronously. The timer is armed only
            // if still pending, and any old timer is cancelled so one at most runs.
            if (state == OmState.OM_PENDING) {
                timeoutTimer?.cancel()
                timeoutTimer = null
                timeoutTimer = Timer().also {
                    it.schedule(LoadTimeoutTask(this, 0), timeoutMillis)
                }
            }
        } else {
            failLoad(-10001, "ERROR_NO_NETWORK")
        }
    }

    fun reportClick() {
        // The values are in milliseconds since show. If the session was never shown, showTime is 0
        // and the difference is the whole current timestamp. The same applies to loadTime below.
        val showTimeDiff = System.currentTimeMillis() - showTime

        AdTracker.lastLoadTime = System.currentTimeMillis()
        AdTracker.adRepository = adInfo

        val uuidStr = requestId.toString()
        val requestTimeDiff = System.currentTimeMillis() - loadTime
        val now = System.currentTimeMillis()

        // The click report (JSON for app.feed.MultiModeHandler.logEvent, sent only while
        // AdTracker.adClient is set, with the unit id encoded by com.bumptech.glide.c_2.j) waits for
        // MultiModeHandler and AdTracker.adClient, not in the build yet, and c_2, in no file of the
        // first commit:
        /*
        val siteName = AdTracker.placement
        val sourceType = adInfo.type
        val creativeType = adInfo.type
        val pricingModel = adInfo.pricingModel
        val secondPricingModel = adInfo.pricingModel
        val agentSdkName = adInfo.sdkName
        val displayStyle = adInfo.displayStyle
        val adUnitId = adInfo.adUnitId

        val jsonToSend = p_2().apply {
            b("o1cy", "ad_click")
            a(now, "timestamp")
            b("zw5m", siteName)
            a(sourceType, "mby3")
            a(creativeType, "yf6y")
            a(pricingModel, "se6c")
            a(secondPricingModel, "zqds")
            b("mqt0", agentSdkName)
            a(displayStyle, "azfn")
            a(c_2.j(adUnitId), "y5b2")
            a(showTimeDiff, "ju8d")
            a(requestTimeDiff, "msvb")
            b("ph0t", uuidStr)
        }

        // Events are logged only when an ad client is configured. The coroutine at the end runs
        // regardless.
        if (AdTracker.adClient != null) {
            MultiModeHandler.logEvent(jsonToSend)
        }

        // A click within 2.5 s of showing is also reported as a show-click
        if (showTimeDiff < 2500) {
            val falseTapTs = System.currentTimeMillis()
            val falseTapPlacement = AdTracker.placement
            val falseTapPricingModel = adInfo.pricingModel
            val falseTapSdkName = adInfo.sdkName
            val falseTapDisplayStyle = adInfo.displayStyle
            val falseTapAdUnitId = adInfo.adUnitId

            val falseTapJson = p_2().apply {
                b("o1cy", "ad_show_click")
                a(falseTapTs, "timestamp")
                b("zw5m", falseTapPlacement)
                a(adInfo.type, "mby3")
                a(creativeType, "yf6y")
                a(falseTapPricingModel, "se6c")
                a(falseTapPricingModel, "zqds")
                b("mqt0", falseTapSdkName)
                a(falseTapDisplayStyle, "azfn")
                a(c_2.j(falseTapAdUnitId), "y5b2")
                a(showTimeDiff, "zp16")
            }
            if (AdTracker.adClient != null) {
                MultiModeHandler.logEvent(falseTapJson)
            }
        }

        */
        GlobalScope.launch(Dispatchers.IO, block = CoroutineBlock(this, null, 1) as suspend CoroutineScope.() -> Unit)
    }

    fun reportClose() {
        // Milliseconds between show and close.
        val closeTimeDiff = System.currentTimeMillis() - showTime
        // The close report waits as the click report does:
        /*
        val uuidStr = requestId.toString()
        val now = System.currentTimeMillis()
        val siteName = AdTracker.placement

        val jsonToSend = p_2().apply {
            b("o1cy", "ad_close")
            a(now, "timestamp")
            b("zw5m", siteName)
            a(adInfo.type, "mby3")
            a(adInfo.type, "yf6y")
            a(adInfo.pricingModel, "se6c")
            a(adInfo.pricingModel, "zqds")
            b("mqt0", adInfo.sdkName)
            a(adInfo.displayStyle, "azfn")
            a(c_2.j(adInfo.adUnitId), "y5b2")
            a(closeTimeDiff, "close_time")
            b("ph0t", uuidStr)
        }

        if (AdTracker.adClient != null) {
            MultiModeHandler.logEvent(jsonToSend)
        }

        */
        listener.onOpen(adInfo)

        GlobalScope.launch(Dispatchers.IO, block = CoroutineBlock(this, null, 2) as suspend CoroutineScope.() -> Unit)
    }

    fun onLoadSuccess() {
        timeoutTimer?.cancel()
        timeoutTimer = null
        // Whole seconds, as in failLoad. The load time is recorded even when the state is no
        // longer pending.
        val loadDuration = (System.currentTimeMillis() - requestTime) / 1000
        /*
        c_2.e(loadDuration, 1, adInfo)
        */
        loadTime = System.currentTimeMillis()

        val currentState = state
        // A pending load goes to onDetach. Any other state still ends as OM_SUCCESS but notifies
        // onRelease instead.
        if (currentState == OmState.OM_PENDING) {
            state = OmState.OM_SUCCESS
            listener.onDetach(this, adInfo)
        } else {
            state = OmState.OM_SUCCESS
            listener.onRelease(this)
        }
    }

    fun reportShow() {
        // showTime is set before anything else because click and close durations are measured from
        // it.
        showTime = System.currentTimeMillis()
        cancelRefreshTimer()
        /*
        c_2.k(requestId.toString(), 1, adInfo)
        */
        listener.onAttach(this, adInfo)
        GlobalScope.launch(Dispatchers.IO, block = CoroutineBlock(this, null, 4) as suspend CoroutineScope.() -> Unit)
    }

    init {
        val initialPrice = adInfo.price
        val pricingModel = adInfo.pricingModel
        val id = adInfo.source
        // statsInfo must exist before updatePrice, which takes it as an argument.
        statsInfo = AdPlacementInfo(id, adInfo.adUnitId, initialPrice, pricingModel, adInfo.displayStyle)

        // Pricing model 5 on platform 4 expires later
        if (pricingModel == 5 && adInfo.type == 4) {
            expireMillis = 13_800_000L
        }

        // Every new session starts its BidItem as not consumed.
        adInfo.consumed = false
        adInfo.updatePrice(initialPrice, statsInfo)
    }

}
