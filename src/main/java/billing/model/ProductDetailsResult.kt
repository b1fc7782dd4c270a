/*
 * Pairs a BillingResult with the product details list returned alongside it.
 */
package billing.model

data class ProductDetailsResult(
    val billingResult: BillingResult,
    val productDetailsList: ArrayList<*>) {
}
