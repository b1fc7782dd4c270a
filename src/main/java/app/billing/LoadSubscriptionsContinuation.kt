/*
 * Queries the user's subscription purchases and stores the outcome on BillingManager before
 * notifying onComplete.
 */
package app.billing

import app.config.AppsFlyerConfig
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryPurchasesAsync

suspend fun BillingManager.loadSubscriptions(
    onComplete: AppsFlyerConfig?
) {

    val queryParams = QueryPurchasesParams.newBuilder()
        .setProductType("subs")
        .build()

    val purchasesResult = billingClient?.queryPurchasesAsync(queryParams)

    // Response code 0 is OK. A null client or any other code clears purchases, marks products as
    // not loaded and gives onComplete null.
    if (purchasesResult != null && purchasesResult.billingResult.responseCode == 0) {
        purchases = purchasesResult.purchasesList
        productsLoaded = true
        onComplete?.onResult(purchases)
    } else {
        purchases = null
        productsLoaded = false
        onComplete?.onResult(null)
    }
}
