package device

import java.io.File

/** The device's own descriptors that the device id is made from (MiscUtils.getDeviceId). */
object DescriptorFactory {
    /** The wlan0 MAC address from sysfs, or null when it cannot be read. */
    @JvmStatic
    fun readMacAddress(): String? = try {
        File("/sys/class/net/wlan0/address").readText().trim()
    } catch (t: Throwable) {
        null
    }
}
