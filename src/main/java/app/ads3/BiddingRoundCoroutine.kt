/*
 * Runs one bidding round by delegating to loadAd with the guarantee flag.
 */
package app.ads3

internal suspend fun AdLoader2.biddingRound(guaranteeLoad: Boolean) {
    loadAd(guaranteeLoad)
}
