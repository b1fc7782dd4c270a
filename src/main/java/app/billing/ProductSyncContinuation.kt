/*
 * Refreshes products, always passing closeAfterSuccess as true to refreshProducts.
 */
package app.billing

import app.core.Lock2

suspend fun BillingManager.productSync(
    activity: Lock2,
    source: String
) {

    refreshProducts(closeAfterSuccess = true, activity = activity, source = source)
}
