package bidding

/**
 * One placement of the ad engine's config (ConfigManager.parseConfig): its name, weight and level,
 * its ad units and its load strategy type.
 */
class BidConfig(
    @JvmField val name: String,
    @JvmField val weight: Int,
    @JvmField val level: Int,
    @JvmField val items: List<BidItem>?,
    @JvmField val type: Int
)
