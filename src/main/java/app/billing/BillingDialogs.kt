/*
 * Coordinates billing popups and purchase verification through counters and flags held in this one
 * object. tryShowDialog drops unforced calls that come too quickly and caps non-automatic attempts
 * by the stored user level and dialogCount. It then asks the server for the user's level and
 * passes the result to UserLevelCollector; when a non-automatic request throws, it schedules a
 * forced retry. verifyPurchase turns a store Purchase into a PayOrder, saves it and sends it for
 * server checking, and the verifying flag keeps calls from overlapping.
 */
package app.billing

import android.content.Context
import android.os.SystemClock
import app.launch.AppScope
import app.launch.KeyValueStore
import api.model.ApiClient
import api.model.languageBody
import api.model.PayOrder
import com.android.billingclient.api.Purchase
import app.task.TaskCollector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit

/** Dialog orchestrator: pay dialogs, purchase verification, and user-level based popups. */
object BillingDialogs {

    fun showPayDialog(force: Boolean) {
        try {
            val lastShownTime = KeyValueStore.getLong("SHOW_PAY_DIALOG_TIME", -1L)
            // Passes when forced, when no time was ever stored (the -1 default), or when at least
            // 23 hours have passed since the stored time.
            if (force || lastShownTime == -1L || System.currentTimeMillis() - lastShownTime >= TimeUnit.HOURS.toMillis(23)) {
                MainScope().launch(Dispatchers.IO) { }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Counts attempts that got past the gates in tryShowDialog. Below 4 the retry delay is 3 s,
     * otherwise 5 s, and above 15 non-automatic attempts stop.
     */
    @JvmField
    var dialogCount = 0
    @JvmField
    var lastCheckTime = 0L
    @JvmField
    var verifying = false

    fun scheduleDelay(autoCheck: Boolean) {
        if (!autoCheck) {
            val delayMs = if (dialogCount < 4) 3000L else 5000L
            AppScope.appScope.launch(Dispatchers.IO) {
                delay(delayMs)
                tryShowDialog(true, false)
            }
        }
    }

    fun tryShowDialog(force: Boolean, autoCheck: Boolean) {
        if (!force) {
            val currentTime = SystemClock.elapsedRealtime()
            val deltaTime = currentTime - lastCheckTime
            // An unforced call within 1–5999 ms of the previous unforced call is dropped, and the
            // timestamp still moves. So calls at 10000, 14000 and 19000 ms are all dropped, each
            // being under 6 s after the one before. The first call compares against 0 and passes.
            val isTooFrequent = deltaTime in 1..5999
            lastCheckTime = currentTime
            if (isTooFrequent) return
        }

        val userLevel = KeyValueStore.getInt("USER_LEVEL", 0)
        // autoCheck bypasses both caps. Otherwise subscribed users (level above 0) and a count
        // past 15 stop here.
        val shouldSkip = (userLevel > 0 && !autoCheck) || (dialogCount > 15 && !autoCheck)
        if (shouldSkip) return

        dialogCount++
        AppScope.appScope.launch(Dispatchers.IO) {
            try {
                ApiClient.service.getUserPower(languageBody())
                    .flowOn(Dispatchers.IO)
                    .collect(UserLevelCollector(autoCheck))
            } catch (t: Throwable) {
                t.printStackTrace()
                // The retry is forced, so it skips the throttle, and non-automatic, so it counts
                // toward the cap.
                if (!autoCheck) {
                    val delayMs = if (dialogCount < 4) 3000L else 5000L
                    AppScope.appScope.launch(Dispatchers.IO) {
                        delay(delayMs)
                        tryShowDialog(true, false)
                    }
                }
            }
        }
    }

    @JvmStatic
    fun tryShowDialogDefault(flags: Int, autoCheck: Boolean) {
        // A set bit 2 in flags turns autoCheck off; the call is never forced.
        val mergedAutoCheck = if ((flags and 2) != 0) false else autoCheck
        tryShowDialog(false, mergedAutoCheck)
    }

    fun getInstance(context: Context): BillingManager =
            BillingManager.getInstance(context)

    // Purchase verification with the server (pay/checkGooglePay); the VIP page's restore
    // (PurchaseListCoroutine) calls it.
    @JvmStatic
    fun verifyPurchase(purchase: Purchase, flag: Int, listener: VerifyCallback) {
        val payOrder = PayOrder().apply {
            // Throws if the purchase lists no products, before the guard is checked.
            goodsId = purchase.products[0]
            payToken = purchase.purchaseToken
            orderId = purchase.orderId
            resumePay = flag
            clearBizData()
        }
        // Later calls are dropped while a check is in flight. In this method the flag is cleared
        // only when the request throws.
        if (verifying) return
        verifying = true
        // The pending order is saved before the request starts.
        KeyValueStore.putValue(payOrder, "VERIFY_REQ")
        AppScope.appScope.launch(Dispatchers.IO) {
            try {
                ApiClient.service.checkGooglePay(payOrder).flowOn(Dispatchers.IO)
                        .collect(TaskCollector(1, listener, payOrder))
            } catch (e: Throwable) {
                verifying = false
                e.printStackTrace()
                withContext(Dispatchers.Main, ReloadVerifyCoroutine(listener, null, payOrder) as suspend CoroutineScope.() -> Unit)
            }
        }
    }
}
