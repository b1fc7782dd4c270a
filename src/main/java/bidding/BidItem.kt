package bidding

import adinfo.AdPlacementInfo
import app.ads3.PriceInfo

/**
 * One ad unit of a placement in the engine's config (ConfigManager.parseConfig): its unit id, load
 * timeout and network type; the placement it came from and its priority are set when the config is
 * applied, its price from the unit's learned average. An AdSession loads one (its adInfo).
 */
class BidItem(
    @JvmField val adUnitId: String,
    @JvmField val timeout: Long,
    @JvmField val type: Int,
    @JvmField val flagged: Boolean,
    @JvmField var source: String?,
    @JvmField var price: Double,
    @JvmField var priority: Int,
    @JvmField val bidPrice: Double,
    @JvmField val flagTwo: Boolean,
    @JvmField val isSpecialCode: Boolean,
    @JvmField val subType: Int,
    @JvmField val basePrice: Double,
    @JvmField val floor: Double
) {
    /** A unit whose source code marks it as bidding (subType 1 or 2) rather than a fixed waterfall. */
    val isBidding: Boolean
        get() = subType != 0

    /** How the unit's ad is priced (5: its loaded ad is kept longer); the config names none. */
    @JvmField var pricingModel: Int = 0

    /** The network SDK's name that the reports carry. */
    @JvmField var sdkName: String = ""

    /** The display style a loaded ad reports (AdSession.setDisplayStyle). */
    @JvmField var displayStyle: Int = 0

    /** The price a network's bid brought, with its currency. */
    @JvmField var priceInfo: PriceInfo? = null

    /** The ad format (AdFormat.format) whose slot size a server bid asks for; the config names none. */
    @JvmField var format: Int = 0

    /** The banner kind a banner unit asks its network for (BannerLoadTask's "type_banner"). */
    @JvmField var label: String = ""

    /** Set once a session's ad was taken; a new session starts it false. */
    @JvmField var consumed: Boolean = false

    /** A copy of the unit for one load (AdLoader2.loadAd), so that the load's state stays off the config. */
    fun duplicate(): BidItem =
        BidItem(adUnitId, timeout, type, flagged, source, price, priority, bidPrice, flagTwo, isSpecialCode, subType,
            basePrice, floor).also {
            it.pricingModel = pricingModel
            it.sdkName = sdkName
            it.displayStyle = displayStyle
            it.priceInfo = priceInfo
            it.format = format
            it.label = label
        }

    /** The unit's price, and that of the ad's info that the show callbacks get. */
    fun updatePrice(value: Double, info: AdPlacementInfo) {
        price = value
        info.price = value
    }
}
