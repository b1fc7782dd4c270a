/*
 * Looks up the cached SKU details whose sku matches productId and launches the purchase flow,
 * using the startup response id as the account id. A null list, no match or a null billingClient
 * does nothing.
 */
package app.billing

import app.core.Lock2
import app.startup2.StartupManager
import com.android.billingclient.api.BillingFlowParams

suspend fun BillingManager.launchPurchaseFlow(
    productId: String,
    activity: Lock2
) {
    skuDetailsList?.firstOrNull { it.sku == productId }?.let { productDetails ->
        val payParams = BillingFlowParams.newBuilder()
            .setSkuDetails(productDetails)
            .setObfuscatedAccountId(StartupManager.getEnterRespId().toString())
            .setObfuscatedProfileId("")
            .build()

        billingClient?.launchBillingFlow(activity, payParams)
    }
}
