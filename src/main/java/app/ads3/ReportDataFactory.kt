package app.ads3

import android.os.Build
import java.util.Locale

/**
 * The report data of an ad shown through a network (AdMob, TradPlus or TopOn): this device's and
 * the app's fields; the ad object and its format add none.
 */
object ReportDataFactory {
    @JvmStatic
    fun create(ad: Any?, format: AdFormat): ReportData {
        val data = ReportData()
        data.sessionId = util.IndexUtils.cacheKey
        data.appKey = AppConfig.bundleId
        data.sdkVersion = AppConfig.appVersion
        data.osVersion = Build.VERSION.RELEASE ?: ""
        data.deviceModel = Build.MODEL ?: ""
        data.networkType = ""
        data.countryCode = Locale.getDefault().country
        data.userAgent = System.getProperty("http.agent") ?: ""
        return data
    }
}
