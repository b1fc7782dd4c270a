package app.billing

import kotlinx.coroutines.CompletableDeferred

suspend  fun BillingManager.queryPurchases(
    params: k0.j
): s3.m_2? {
    val client = billingClient ?: return null
    // Bridge the callback-based query to a suspending result
    val deferred = CompletableDeferred<s3.m_2>()
    client.b(params, h1.u_2(13).apply { u = deferred })
    return deferred.await()
}
