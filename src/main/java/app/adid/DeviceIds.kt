package app.adid

import android.app.Application
import android.content.Context
import android.net.wifi.WifiManager
import android.provider.Settings
import android.text.TextUtils
import app.launch.KeyValueStore
import java.io.File
import java.security.MessageDigest
import java.util.UUID

/** The app's own device id (key_app_did) and the check AdIdManager applies to stored ids. */
object DeviceIds {

    @Volatile
    @JvmField
    var sDeviceId: String? = null

    /**
     * Returns true at the first character other than '0', '1' or '-'. With allowDot false, a
     * '-' seen first makes it false. Examples: "01a" is true, "0101" is false, "0-a" is false.
     */
    @JvmStatic
    fun isNotBinaryDigits(content: String?, allowDot: Boolean): Boolean {
        if (content == null || TextUtils.isEmpty(content)) {
            return false
        }
        for (a in content) {
            if (a == '-') {
                if (!allowDot) return false
            } else if (a != '0' && a != '1') {
                return true
            }
        }
        return false
    }

    /**
     * The device id: cached in memory, else the stored key_app_did, else an MD5 of the MAC
     * address or ANDROID_ID (a random UUID without dashes when neither is usable), then stored.
     */
    @JvmStatic
    fun getDeviceId(context: Application): String? {
        if (sDeviceId != null && sDeviceId!!.length == 32) {
            return sDeviceId
        }
        var savedDeviceId: String? = ""
        try {
            savedDeviceId = KeyValueStore.getString("key_app_did", "") ?: ""
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        if (isNotBinaryDigits(savedDeviceId, false)) {
            sDeviceId = savedDeviceId
            return savedDeviceId
        }
        var macAddress: String? = null
        try {
            macAddress = normalizeMacAddress(readMacAddress())
            if (TextUtils.isEmpty(macAddress)) {
                macAddress = Settings.System.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            }
            if (TextUtils.isEmpty(macAddress) || "9774d56d682e549c".equals(macAddress, ignoreCase = true) ||
                !isNotBinaryDigits(macAddress, false)
            ) {
                var wifiMac = ""
                try {
                    val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
                    @Suppress("DEPRECATION")
                    wifiMac = wifiManager.connectionInfo!!.macAddress
                } catch (th: Throwable) {
                    th.printStackTrace()
                }
                macAddress = normalizeMacAddress(wifiMac)
            }
        } catch (th2: Throwable) {
            th2.printStackTrace()
        }
        macAddress = if (macAddress == null || TextUtils.isEmpty(macAddress)) {
            UUID.randomUUID().toString().replace("-", "")
        } else {
            md5Hex(macAddress)
        }
        if (!TextUtils.isEmpty(macAddress)) {
            sDeviceId = macAddress
            try {
                KeyValueStore.putValue(macAddress, "key_app_did")
            } catch (th: Throwable) {
                th.printStackTrace()
            }
        }
        return macAddress
    }

    /** The wlan0 MAC address from sysfs, or null when it cannot be read. */
    private fun readMacAddress(): String? = try {
        File("/sys/class/net/wlan0/address").readText().trim()
    } catch (t: Throwable) {
        null
    }

    /** Drops the colons of a real MAC address; null for empty or placeholder addresses. */
    private fun normalizeMacAddress(addr: String?): String? =
        if (addr == null || TextUtils.isEmpty(addr)) null
        else if ("02:00:00:00:00:00" != addr && "00:00:00:00:00:00" != addr) addr.replace(":", "")
        else null

    /** 32 lowercase hex digits of the MD5 of [string]; "" for an empty string. */
    private fun md5Hex(string: String): String {
        if (TextUtils.isEmpty(string)) return ""
        val bs = MessageDigest.getInstance("MD5").digest(string.toByteArray())
        return bs.joinToString("") { "%02x".format(it.toInt() and 0xFF) }
    }
}
