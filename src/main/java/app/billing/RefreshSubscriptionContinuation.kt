/*
 * Forwards to refreshProducts with the caller's closeAfterSuccess flag unchanged.
 */
package app.billing

import app.core.Lock2

suspend fun BillingManager.refreshSubscription(
    closeAfterSuccess: Boolean,
    activity: Lock2,
    source: String
) {
    refreshProducts(closeAfterSuccess, activity, source)
}
