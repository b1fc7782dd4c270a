package bidding

/**
 * One ad unit of a placement in the engine's config (ConfigManager.parseConfig): its unit id, load
 * timeout and network type; the placement it came from and its priority are set when the config is
 * applied, its price from the unit's learned average.
 */
class BidItem(
    @JvmField val name: String,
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
    fun isBidding(): Boolean = subType != 0
}
