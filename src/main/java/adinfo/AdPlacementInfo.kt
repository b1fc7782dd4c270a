package adinfo

/**
 * What the ad engine (app/ads3) reports of one ad of a placement: a loaded session's statsInfo,
 * handed to the load's app.callback.StoreCallback and to the show callbacks.
 */
open class AdPlacementInfo() {
    /** The scene the ad is shown for (e.g. "Ad_web_Back"), which the show callbacks report. */
    @JvmField
    var placement: String? = null

    /** The engine's placement of the ad, which the scene event (app.ads4.SceneEventTask) posts. */
    @JvmField
    var placementId: String? = null

    /** The ad unit that brought the ad, its price, pricing model and display style. */
    @JvmField
    var adUnitId: String? = null

    @JvmField
    var price: Double = 0.0

    @JvmField
    var pricingModel: Int = 0

    @JvmField
    var displayStyle: Int = 0

    constructor(placementId: String?, adUnitId: String?, price: Double, pricingModel: Int, displayStyle: Int) : this() {
        this.placementId = placementId
        this.adUnitId = adUnitId
        this.price = price
        this.pricingModel = pricingModel
        this.displayStyle = displayStyle
    }
}
