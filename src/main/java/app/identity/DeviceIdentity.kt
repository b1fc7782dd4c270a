package app.identity

/** The ids the attribution start settled on: the advertising id and the app's device id. */
object DeviceIdentity {
    @JvmStatic
    var adId: String? = null

    @JvmStatic
    var deviceId: String? = null
}
