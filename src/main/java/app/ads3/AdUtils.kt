package app.ads3

import android.content.Context
import app.helper.AppUtils
import com.tradplus.ads.base.bean.TPAdInfo

/**
 * The engine's TradPlus helpers: a unit's default config (a file in the app's assets, which a TradPlus unit loads
 * with when present), the engine's network code of a TradPlus ad, and its price.
 */
object AdUtils {
    /** The engine's network code of TradPlus (BidItem.type 22), the network that serves these adapters' ads. */
    private const val NETWORK_TRADPLUS = 22

    private fun configPath(id: String) = "tradplus/$id.json"

    /** Whether the app ships a default config for the unit [id]: then the load reads it off the main thread first. */
    @JvmStatic
    fun hasConfig(id: String): Boolean {
        val context = AppUtils.getAppContext() ?: return false
        return context.assets.list("tradplus")?.contains("$id.json") == true
    }

    /** The default config of the unit [id], or null when the app ships none. */
    @JvmStatic
    fun readConfig(context: Context, id: String): String? =
        if (hasConfig(id)) context.assets.open(configPath(id)).bufferedReader().use { it.readText() } else null

    /** The engine's network code of an ad that TradPlus loaded from [adNetworkId]: TradPlus's, whatever source filled it. */
    @JvmStatic
    fun networkCode(adNetworkId: String?): Int = NETWORK_TRADPLUS

    /** The loaded ad's price (eCPM); a missing or non-numeric ecpm throws, and the callers print it. */
    @JvmStatic
    fun extractRatio(info: TPAdInfo): Double = info.ecpm.toDouble()

    /** A shown ad's value: the price stored at load with the network's code. */
    @JvmStatic
    fun toValuePair(ratio: Double, info: TPAdInfo?): ValueCountPair = ValueCountPair(ratio, networkCode(info?.adNetworkId))
}
