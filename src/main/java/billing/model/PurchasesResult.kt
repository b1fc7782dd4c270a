/*
 * Pairs a BillingResult with the list of purchases returned alongside it.
 */
package billing.model

data class PurchasesResult(
    val billingResult: BillingResult,
    val purchasesList: List<*>) {
}
