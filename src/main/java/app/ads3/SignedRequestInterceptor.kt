/*
 * Adds signed identification headers to each OkHttp request. The constructor builds one JSON
 * description of the app, device, locale, network and screen. It stamps that description with the
 * current time and a 10-character random nonce. It then signs the sorted base, nonce and timestamp
 * text plus the signing key with DeviceInfo.hash, upper-cased. intercept only copies these stored
 * values into headers, so every request through one instance carries the same timestamp, nonce and
 * signature. An exception during construction is printed, and any field not yet assigned keeps its
 * initial value.
 */
package app.ads3

import android.text.TextUtils
import android.content.res.Resources
import android.os.Build
import device.DeviceInfo
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain
import org.json.JSONObject
import com.ixvoro.quick.browser.BaseApplication
import java.net.URLEncoder
import java.util.Locale
import java.util.Random
import java.util.TreeMap

class SignedRequestInterceptor : Interceptor {
    var bundleId: String = ""
    var timestamp: Long = 0L
    var baseJson: String = ""
    var nonce: String = ""
    var signature: String = ""

    init {
        bundleId = ""
        baseJson = ""
        nonce = ""
        signature = ""
        bundleId = AppConfig.bundleId

        try {
            val context = BaseApplication.context()
            val root = JSONObject()
            root.put("jlgr", 2)
            root.put("hifa", bundleId)
            val brand = Build.BRAND.lowercase(Locale.ENGLISH)
            root.put("cj1x", URLEncoder.encode(brand, "UTF-8"))
            root.put("kn6h", URLEncoder.encode(Build.MODEL, "UTF-8"))
            root.put("u200", Build.VERSION.SDK_INT.toString())
            root.put("u200", Build.VERSION.SDK_INT)
            root.put("ikzn", Build.VERSION.RELEASE)

            // The UI language comes from the first entry of the system locale list. Its language
            // code is URL-encoded, just like brand and model.
            val configuration = Resources.getSystem().configuration
            val firstLocale = configuration.locales.get(0)
            val locales = configuration.locales
            val uiLocale = if (locales.size() > 0) locales.get(0) else firstLocale
            root.put("drnv", URLEncoder.encode(uiLocale.language, "UTF-8"))

            // DeviceInfo is loaded on demand: an empty deviceId or a deviceType of 0 triggers
            // DeviceInfo.load before the value is read.
            if (DeviceInfo.deviceId.isEmpty()) {
                DeviceInfo.load(context)
            }
            root.put("jpnj", DeviceInfo.deviceId)

            if (DeviceInfo.deviceType == 0) {
                DeviceInfo.load(context)
            }
            root.put("mhxb", DeviceInfo.deviceType)

            val packageName = context?.getPackageName() ?: ""
            root.put("ohcl", packageName)

            root.put("h3kv", DeviceInfo.getNetworkType(context))

            root.put("v8u4", AppConfig.appVersion)
            root.put("k9bk", AppConfig.channel)

            root.put("ba9x", "1.9.9.16")
            root.put("vc5e", 101090916)
            root.put("haqt", 1)

            // When DeviceInfo has no positive width or height, the system display metrics are used
            // instead and written back, so later reads see them.
            if (DeviceInfo.screenWidth <= 0) {
                DeviceInfo.screenWidth = Resources.getSystem().displayMetrics.widthPixels
            }
            root.put("screen_width", DeviceInfo.screenWidth)

            if (DeviceInfo.screenHeight <= 0) {
                DeviceInfo.screenHeight = Resources.getSystem().displayMetrics.heightPixels
            }
            root.put("screen_height", DeviceInfo.screenHeight)

            baseJson = root.toString()
            timestamp = System.currentTimeMillis()

            // Each of the 10 nonce characters is drawn from 62 digits and letters with
            // java.util.Random.
            val random = Random()
            val nonceBuilder = StringBuilder()
            for (i in 0 until 10) {
                val chars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
                nonceBuilder.append(chars[random.nextInt(chars.length)])
            }
            nonce = nonceBuilder.toString()

            // TreeMap orders keys, so the signed text is always "base=B&nonce=N&timestamp=T&key=K"
            // with K the signing key.
            val builder = TreeMap<String, Any>()
            builder.put("base", baseJson)
            builder.put("nonce", nonce)
            builder.put("timestamp", timestamp)

            // Sorted key=value pairs followed by the signing key.
            val stringBuilder = StringBuilder()
            for ((key, value) in builder) {
                if (!TextUtils.isEmpty(key) && key == "content") {
                    continue
                }
                stringBuilder.append(key).append("=").append(value).append("&")
            }
            val payload = stringBuilder.append("key").append("=").append(AppConfig.signKey).toString()

            // If hash returns null, signature keeps the value it already held.
            signature = DeviceInfo.hash(payload)?.uppercase(Locale.ENGLISH) ?: signature
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The chain is cast to RealInterceptorChain, so any other Chain implementation throws
     * ClassCastException. Headers are added rather than set, so headers with the same names
     * already on the request are kept alongside these.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val invocation = chain as RealInterceptorChain
        val request = invocation.request().newBuilder()
        request.addHeader("base", baseJson)
        request.addHeader("timestamp", timestamp.toString())
        request.addHeader("nonce", nonce)
        request.addHeader("sign", signature)

        if (!TextUtils.isEmpty("")) {
            request.addHeader("x-forwarded-for", "")
        }

        if (!TextUtils.isEmpty(bundleId)) {
            request.addHeader("x-request-bundle", bundleId)
        }
        return invocation.proceed(request.build())
    }
}
