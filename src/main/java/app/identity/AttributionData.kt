package app.identity

/**
 * The device id handed to the attribution callbacks queued in AdIdManager.requestAdId:
 * [customerId] is the normalised app id (key_app_dud), null when none could be made.
 */
class AttributionData(
    @JvmField val customerId: String?,
    @JvmField val limited: Boolean,
)
