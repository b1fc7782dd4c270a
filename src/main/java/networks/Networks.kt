package networks

/**
 * The names of the ad engine's networks by network id: the app's revenue report
 * (CommonUtils.sendAdRevenueEvent's ad_source) and a bid loss notice (the winner's network) name them so.
 */
object Networks {
    @JvmStatic
    fun nameOf(network: Int): String = when (network) {
        4 -> "admob"
        6 -> "pangle"
        9 -> "applovin"
        26 -> "topon"
        19 -> "bigo"
        20 -> "max"
        29 -> "GoogleAdManager"
        30 -> "kwai"
        11 -> "facebook"
        12 -> "Vungle"
        13 -> "inMobi"
        14 -> "mintegral"
        else -> "unknown"
    }
}
