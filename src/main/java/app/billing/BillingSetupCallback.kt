/*
 * Handles the billing client's connection outcome for one purchase attempt. A successful setup
 * starts the purchase for the stored productId. A failed setup reports the response code to
 * analytics and passes null to the optional onComplete. When the service disconnects, it may ask
 * BillingManager to reconnect with the same arguments.
 */
package app.billing

import app.analytics.AnalyticsReporter
import app.config.AppsFlyerConfig
import app.core.Lock2
import app.ui.ToastIds
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

/**
 * Reacts to billing client setup results and service disconnects
 */
internal class BillingSetupCallback(private val billingManager: BillingManager, private val closeAfterSuccess: Boolean, private val activity: Lock2, private val productId: String, private val onComplete: AppsFlyerConfig?) : BillingClientStateListener {

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // Both calls run only after setup returned OK. The billing flow is started first,
                // then the purchase coroutine receives onComplete.
                billingManager.launchBillingFlow(closeAfterSuccess, activity, productId)
                billingManager.launchPurchaseCoroutine(onComplete)
            }
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> {
                AnalyticsReporter.logEventWithArg("Pay_Error", "callback=setup;code=${billingResult.responseCode}")
                onComplete?.onResult(null)
                // getAndSet sets isConnecting to true and returns its previous value, so the toast
                // shows only when the flag was still false. Any later result finds it true and
                // shows nothing unless it is cleared.
                if (!billingManager.isConnecting.getAndSet(true)) {
                    ToastIds.showMessage(R.string.billing_init_failed)
                }
            }
            else -> {
                onComplete?.onResult(null)
                AnalyticsReporter.logEventWithArg("Pay_Error", "callback=setup;code=${billingResult.responseCode}")
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        val client = billingManager.billingClient
        // A client that exists and reports ready is left alone.
        if (client == null || !client.isReady) {
            // Reconnect only while fewer than 2 attempts were counted
            if (billingManager.reconnectCount < 2) {
                billingManager.connectClient(closeAfterSuccess, activity, onComplete)
            }
        }
    }
}
