/*
 * Processes purchase results from the billing library on a new coroutine. For an OK result, each
 * purchase in the PURCHASED state is acknowledged and then passed to BillingManager on the main
 * thread; purchases in other states are skipped. A user cancel is only logged. Any other code
 * shows a toast on the main thread and reports the code to analytics.
 */
package app.billing

import android.util.Log
import app.analytics.AnalyticsReporter
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Purchases updated callback handler
 * Handles new purchases, user cancellations and failed updates
 */
internal class PurchasesUpdatedHandler(private val billingManager: BillingManager) : PurchasesUpdatedListener {
    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        // A new MainScope is created on each call and the work is moved to IO, so
        // onPurchasesUpdated returns at once.
        MainScope().launch(Dispatchers.IO) {
            val code = result.responseCode
            when {
                code == BillingClient.BillingResponseCode.OK -> {
                    purchases?.let {  purchases ->
                        purchases.forEach { purchase ->
                            if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) return@forEach
                            // When feature support is non-null and OK, the first entry of products
                            // must be present; otherwise the first entry of skus is checked.
                            // Either way, a purchase with no product id is neither acknowledged
                            // nor dispatched.
                            val featureSupport = billingManager.checkFeatureSupport()
                            if (featureSupport != null && featureSupport.responseCode == BillingClient.BillingResponseCode.OK) {
                                if (purchase.products.firstOrNull() != null) {
                                    billingManager.acknowledgePurchase(purchase)
                                    withContext(Dispatchers.Main){
                                        billingManager.dispatchPurchaseUpdate(purchase)
                                    }
                                }
                            } else if (purchase.skus.firstOrNull() != null) {
                                billingManager.acknowledgePurchase(purchase)
                                withContext(Dispatchers.Main){
                                    billingManager.dispatchPurchaseUpdate(purchase)
                                }
                            }
                        }
                    }
                }
                code == BillingClient.BillingResponseCode.USER_CANCELED -> {
                    Log.d("SubscriptionManager", "User canceled the purchase")
                }
                else -> {
                    // The toast is shown on Main first. The code is then logged as
                    // callback=update, which keeps it apart from setup errors.
                    withContext(Dispatchers.Main){ ToastCoroutineB() }
                    AnalyticsReporter.logEventWithArg("Pay_Error", "callback=update;code=${result.responseCode}")
                }
            }
        }
    }
}
