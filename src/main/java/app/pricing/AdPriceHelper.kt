package app.pricing

import app.ads3.ValueCountPair
import com.anythink.core.api.ATAdInfo
import kotlin.random.Random

/**
 * The engine's TopOn (AnyThink) helpers: the engine's network code of a filled source, a shown ad's value, the
 * estimated price of an AdMob source (whose price TopOn doesn't tell), and the custom-network check.
 */
object AdPriceHelper {
    /** TopOn's network firm id of AdMob, the one source the adapters price themselves. */
    private const val FIRM_ADMOB = 2
    private const val NETWORK_ADMOB = 4
    private const val NETWORK_TOPON = 26

    /** The engine's network code of a source of TopOn's firm [firmId]: AdMob's for AdMob, else TopOn's. */
    @JvmStatic
    fun resolveFirmId(firmId: Int): Int = if (firmId == FIRM_ADMOB) NETWORK_ADMOB else NETWORK_TOPON

    /** A shown ad's value: its eCPM with its network's code. */
    @JvmStatic
    fun buildAdInfo(info: ATAdInfo?): ValueCountPair =
        ValueCountPair(info?.ecpm ?: 0.0, resolveFirmId(info?.networkFirmId ?: NETWORK_TOPON))

    /** An estimated price for the placement, drawn between [min] and [max]. */
    @JvmStatic
    fun estimatePrice(placementId: String?, min: Double, max: Double): Double = Random.nextDouble(min, max)

    /** Whether the ad came through one of the app's custom TopOn networks, whose network info map (the bid
     * strategies' getNetworkInfoMap, "custom" -> the network) TopOn hands on in the ad's ext info. */
    @JvmStatic
    fun isCustomExt(extInfo: Map<String, Any>?): Boolean = extInfo?.containsKey("custom") == true

    /** The price of an AdMob source filled through TopOn ([ad], [tag]: the SDK object and its format): the
     * reported eCPM when TopOn tells one, else an estimate for the placement. */
    @JvmStatic
    fun resolvePrice(ad: Any, info: ATAdInfo, tag: String): Double =
        info.ecpm.takeIf { it > 0.0 } ?: estimatePrice(info.placementId, 2.5, 20.5)
}
