package admob

import app.ads3.ValueCountPair
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue

/** The engine's AdMob helpers: the load request of an AdMob adapter and what a paid event of its ad is worth. */
object AdHelper {
    /** The engine's network code of AdMob (BidItem.platform 4), the network that serves these adapters' ads. */
    private const val NETWORK_ADMOB = 4

    /** The request of an AdMob load; [priceText] is the placement's bid price text, which the request doesn't carry. */
    @JvmStatic
    fun buildRequest(priceText: String?): AdRequest = AdRequest.Builder().build()

    /** The engine's network code of an ad that AdMob loaded from [adSourceId]: AdMob's, whatever source filled it. */
    @JvmStatic
    fun networkCode(adSourceId: String?): Int = NETWORK_ADMOB

    /** A paid event's value as eCPM (micros per impression to currency units per thousand) with the network's code. */
    @JvmStatic
    fun toValuePair(adValue: AdValue, adSourceId: String?): ValueCountPair =
        ValueCountPair(adValue.valueMicros / 1000.0, networkCode(adSourceId))
}
