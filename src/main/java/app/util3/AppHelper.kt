package app.util3

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
/*
import appctx.ContextProvider
import broadcast.BroadcastHub
import cache.KeyUpdater
import card.CardBackground
import card.ShadowMath
import clock.TimeProvider
*/
import com.ixvoro.quick.browser.BaseApplication
import com.ixvoro.quick.browser.notify.service.ForegroundService
import com.ixvoro.quick.browser.ui.main.MainActivity
/*
import com.facebook.e_2
import com.facebook.k
import com.facebook.y_2
import com.google.firebase.perf.session.SessionManager
import crash.Settings
import crash.SettingsTransform
import digest.DigestWrapper
import divutil.DivUtils
import encoding.Encoder
import encoding.EncoderContext
import encoding.SymbolInfo
import events.EventReceiver
import flags.FeatureFlags
import hashing.DigestFactory
import inject.Provider
import lookahead.ModeLookahead
import prefs.Prefs
import prefs.ServiceChecks
import session.SessionData
import settings.SettingsSource
import shared.CallbackHolder
import shared.TypedFactory
import sites.SiteConfig
import supply.Supplier
import units.SizeUnits
import util.Utils
import widgets.ViewDefaults
*/
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.regex.Pattern
import app.launch.KeyValueStore
import app.util2.AppContextHolder
import app.launch.canSendNotifications
import connection.ForegroundConnection
import scheduler.ServiceScheduler
// import kotlin.text.StringsKt
import org.json.JSONObject

@Suppress(
    "DEPRECATION",
    "UNUSED_VARIABLE",
    "UNUSED_ANONYMOUS_PARAMETER",
    "LABEL_NAME_CLASH",
    "UNCHECKED_CAST"
)
/**
 * Collects unrelated callbacks behind one class; several overrides ignore their arguments and
 * return fixed values.
 */
class AppHelper(o: Any?) {
    // Library interfaces (obfuscated or internal), not the app's:
    // : Provider, Encoder, SettingsSource, EventReceiver, DigestFactory, KeyUpdater, e_2,
    //     Supplier, SettingsTransform {


    constructor() : this(null)

    // Library internals (Facebook, Crashlytics, Firebase Performance, ZXing's encoder), not the app's:
    /*
    override fun update(keyBytes: ByteArray, value: Any?, digest: MessageDigest) {

    }

    override fun d(): String {
        return "ig_refresh_token"
    }
    */

    // /**
     /*
     * Every Java platform must provide SHA-256, so the catch only rethrows the checked exception
     * as an unchecked one.
     */
     // */
    /*
    override fun create(): Any {
        val messageDigest: MessageDigest = try {
            MessageDigest.getInstance("SHA-256")
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        }
        return DigestWrapper(messageDigest)
    }
    */

    // /**
     // * The JSON is ignored; the result always comes from createRetryPolicy.
     // */
    /*
    override fun buildFromJson(timeProvider: TimeProvider, obj: JSONObject): Settings {
        return createRetryPolicy(timeProvider)
    }

    override fun g(): String {
        return "refresh_access_token"
    }

    override fun get(): Any {
        val sessionManager = SessionManager.getInstance()
        Utils.checkNotNull(sessionManager)
        return sessionManager
    }
    */

    // /**
     /*
     * Appends one to four values below 40 for the character and returns how many were appended, so
     * callers can step back over exactly that many.
     */
     // */
    /*
    fun encodeCharacter(c: Char, builder: StringBuilder): Int {
        return if (c == ' ') {
            builder.append(3.toChar()) // Space
            1
        } else if (c in '0'..'9') {
            // '0' (48) becomes 4 and '9' becomes 13.
            builder.append((c.code - 44).toChar())
            1
        } else if (c in 'A'..'Z') {
            // 'A' (65) becomes 14 and 'Z' becomes 39, the largest single value.
            builder.append((c.code - 51).toChar())
            1
        } else if (c.code < 32) {
            // Control characters take two values: a 0 prefix, then the code itself.
            builder.append(0.toChar()).append(c.code.toChar())
            2
        } else if (c in '!'..'/') {
            // For example '!' (33) is written as 1, 0.
            builder.append(1.toChar()).append((c.code - 33).toChar())
            2
        } else if (c in ':'..'@') {
            builder.append(1.toChar()).append((c.code - 43).toChar())
            2
        } else if (c in '['..'_') {
            builder.append(1.toChar()).append((c.code - 69).toChar())
            2
        } else if (c in '`'..'\u007F') {
            // For example 'a' (97) is written as 2, 1.
            builder.append(2.toChar()).append((c.code - 96).toChar())
            2
        } else {
            // Codes above 127 get a two-value prefix, then the code minus 128 is encoded again.
            // For 200 that is 1, 30, then 'H' (72) as 21, for 3 values in all.
            builder.append("\u0001\u001E")
            2 + encodeCharacter((c.code - 128).toChar(), builder)
        }
    }

    override fun onEvent(bundle: Bundle?) {
        Log.isLoggable("FirebaseCrashlytics", 3)
    }

    fun getExpectedLength(): Int {
        return 1
    }
    */

    // /**
     /*
     * Buffers values and measures them against the symbol's capacity after each character. It
     * stops at the end of the message or when the lookahead prefers another encoding.
     */
     // */
    /*
    override fun encode(encoderContext: EncoderContext) {
        val buffer = StringBuilder()
        while (encoderContext.hasMoreCharacters()) {
            val c = encoderContext.getCurrentChar()
            encoderContext.pos++
            var newMode = encodeCharacter(c, buffer)
            // Each full triple packs into two codewords, so 7 buffered values give 2 triples and 4
            // codewords.
            val count = buffer.length / 3 * 2
            val dataCount = (encoderContext.codewords as StringBuilder).length + count
            encoderContext.updateSymbolInfo(dataCount)
            val remaining = (encoderContext.symbolInfo as SymbolInfo).dataCapacity - dataCount
            if (!encoderContext.hasMoreCharacters()) {
                // Step back over characters that do not fit the remaining capacity
                val removed = StringBuilder()
                // At the end of the message a trailing pair or single value is backed out. pos
                // moves back one character so that character is encoded again later.
                if (buffer.length % 3 == 2 && (remaining < 2 || remaining > 2)) {
                    val length = buffer.length
                    buffer.delete(length - newMode, length)
                    encoderContext.pos--
                    newMode = encodeCharacter(encoderContext.getCurrentChar(), removed)
                    // Cleared because it was chosen for the longer data.
                    encoderContext.symbolInfo = null
                }
                while (buffer.length % 3 == 1 && (newMode <= 3 && remaining != 1 || newMode > 3)) {
                    val length = buffer.length
                    buffer.delete(length - newMode, length)
                    encoderContext.pos--
                    newMode = encodeCharacter(encoderContext.getCurrentChar(), removed)
                    encoderContext.symbolInfo = null
                }
                break
            }
            // The encoding can only change on a triple boundary, where no values are pending.
            if (buffer.length % 3 != 0) {
                continue
            }
            val position = encoderContext.pos
            val newMode3 = getExpectedLength()
            // Any answer other than getExpectedLength() ends this encoding with the buffer flushed
            // as it is.
            if (ModeLookahead.lookAheadTest(encoderContext.message, position, newMode3) != getExpectedLength()) {
                encoderContext.newEncoding = 0
                break
            }
        }
        finishEncoding(encoderContext, buffer)
    }
    */


    // /**
     /*
     * Synchronized, so concurrent first calls build k.g once; later calls return that same
     * instance.
     */
     // */
    /*
    @Synchronized
    fun getSharedInstance(): k {
        if (k.g == null) {
            val broadcastHub = BroadcastHub.getInstance(y_2.a())
            k.g = k(broadcastHub, TypedFactory(19))
        }

        return k.g ?: throw UninitializedPropertyAccessException("instance")
    }
    */

    @Throws(PackageManager.NameNotFoundException::class)
    fun getSignatures(manager: PackageManager, packageName: String): Array<Signature>? {
        val packageInfo = manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
        return packageInfo.signatures
    }


    // Library internals (ZXing's Data Matrix C40 encoder), not the app's:
    // /**
     /*
     * Flushes complete triples and handles a leftover of one or two values. The three cases below
     * cover every leftover and remaining combination except rest 1 with remaining other than 1,
     * which throws.
     */
     // */
    /*
    fun finishEncoding(encoderContext: EncoderContext, buffer: StringBuilder) {
        val count = buffer.length / 3 * 2
        val rest = buffer.length % 3
        val dataCount = (encoderContext.codewords as StringBuilder).length + count
        encoderContext.updateSymbolInfo(dataCount)
        val remaining = (encoderContext.symbolInfo as SymbolInfo).dataCapacity - dataCount
        if (rest == 2) {
            // The 0 pad completes a trailing pair into a triple.
            buffer.append('\u0000') // Pad character
            while (buffer.length >= 3) {
                encodeTriplet(encoderContext, buffer)
            }
            if (encoderContext.hasMoreCharacters()) {
                encoderContext.writeCodeword('\u00FE')
            }
        } else if (remaining != 1 || rest != 1) {
            if (rest == 0) {
                while (buffer.length >= 3) {
                    encodeTriplet(encoderContext, buffer)
                }
                // The closing codeword is omitted only when the data exactly fills the symbol and
                // the message is finished.
                if (remaining > 0 || encoderContext.hasMoreCharacters()) {
                    encoderContext.writeCodeword('\u00FE')
                }
            } else {
                throw IllegalStateException("Unexpected case. Please report!")
            }
        } else {
            while (buffer.length >= 3) {
                encodeTriplet(encoderContext, buffer)
            }
            if (encoderContext.hasMoreCharacters()) {
                encoderContext.writeCodeword('\u00FE')
            }
            // The single leftover value is dropped and its character is handed back to the next
            // encoding.
            encoderContext.pos--
        }
        encoderContext.newEncoding = 0
    }
    */



    companion object {
        @JvmField
        var instance: AppHelper? = null

        // Library internals (the div library's units), not the app's:
        /*
        @JvmStatic
        fun toPixels(view: View): Float {
            val unit = SizeUnits.DP
            val metrics = view.resources.displayMetrics
            return DivUtils.dpToPx(10, metrics)
        }
        */

        @JvmStatic
        fun bringMainActivityToFront(): Boolean {
            val enabled = LinkHelper.linkPromptSuppressed
            val needToUpdate: Boolean

            val context = BaseApplication.currentActivity

            if (context != null) {
                context.toString()
                val isMain = BaseApplication.currentActivity is MainActivity
                needToUpdate = !isMain
                val iHome = Intent(context, MainActivity::class.java)
                // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity instead of stacking a
                // new one.
                iHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                iHome.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)

                iHome.putExtra("BSPRsyDeqn", true)

                if (!isMain) {
                    context.startActivity(iHome)
                }

            } else {
                needToUpdate = false
            }
            return needToUpdate
        }

        // Library internals (the div and Crashlytics settings), not the app's:
        /*
        @JvmStatic
        fun clearChildViews(group: ViewGroup) {
            val mode = ViewDefaults.mode
            group.removeAllViews()
        }

        @JvmStatic
        fun createRetryPolicy(timeProvider: TimeProvider): Settings {
            val sessionData = SessionData(8)
            val featureFlags = FeatureFlags(true, false, false)
            // Expires one hour (3,600,000 ms) after the call.
            val expiresAt = System.currentTimeMillis() + 3600000
            return Settings(expiresAt, sessionData, featureFlags, 10.0, 1.2, 60)
        }
        */

        @JvmStatic
        fun extractUrls(text: String?): List<String> {
            val list: MutableList<String> = ArrayList()
            try {
                if (text == null || text.isEmpty()) {
                    return emptyList()
                }
                val matcher = Pattern.compile(
                    "(?i)\\b((?:https?://|www\\d{0,3}[.]|[a-z0-9.\\-]+[.][a-z]{2,4}/)(?:[^\\s()<>]+|\\(([^\\s()<>]+|(\\([^\\s()<>]+\\)))*\\))+(?:\\(([^\\s()<>]+|(\\([^\\s()<>]+\\)))*\\)|[^\\s`!()\\[\\]{};:'\".,<>?\u00ab\u00bb\u201c\u201d\u2018\u2019]))"
                ).matcher(text)
                while (matcher.find()) {
                    list.add(matcher.group())
                }
            } catch (th: Throwable) {
            }
            return list
        }

        @JvmStatic
        fun resolveSocialSource(text: String?): String? {
            if (text == null || text.isEmpty()) {
                return null
            }
            val host = Uri.parse(text).host
            if (host == null || host.isEmpty()) {
                return null
            }
            val titles = LinkHelper.knownSites as Iterable<*>
            var findTitle: String? = null
            // The first known site whose name the host contains (any case) is kept.
            for (title in titles) {
                if (host.contains(title as String, true)) {
                    findTitle = title
                    break
                }
            }
            val urls = LinkHelper.twitterHosts

            // A host equal to either of the first two twitterHosts entries overrides that match,
            // so the array must hold at least two entries.
            for (index in 0 until 2) {
                if (host == urls[index]) {
                    return "Twitter"
                }
            }
            return findTitle
        }

        @JvmStatic
        fun markFeatureEnabled(): Boolean {
            KeyValueStore.getBoolean("qHAbAqRdqL", true)
            return true
        }

        @JvmStatic
        fun startForegroundService(context: Context?) {
            if (KeyValueStore.getBoolean("wthtyhyuwsxdsd", false)) {
                // With the flag on, API 35 and later schedule the service instead of binding it,
                // and only if canSendNotifications allows it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    if (!canSendNotifications(true)) {
                        return
                    }
                    ServiceScheduler.schedule("service")
                } else {
                    bindForegroundService(context)
                }
            } else {
                bindForegroundService(context)
            }
        }

        @JvmStatic
        fun startServiceWithAppContext() {
            val app = BaseApplication.instance
            val appContext = AppContextHolder.appContext()
            startForegroundService(appContext)
        }

        @JvmStatic
        fun bindForegroundService(context: Context?) {
            // Does nothing while the service is already running. Every failure, including the
            // permission check, is swallowed silently.
            if (!ForegroundService.isRunning) {
                try {
                    if (!canSendNotifications(true)) {
                        return
                    }
                    val ctx = if (context != null) {
                        context
                    } else {
                        val app = BaseApplication.instance
                        AppContextHolder.appContext()
                    }
                    // Binding through the application context keeps the connection independent of
                    // any activity's lifecycle.
                    val appContext = ctx.applicationContext
                    val intent = Intent(
                        appContext.applicationContext,
                        ForegroundService::class.java
                    )
                    // 1 is Context.BIND_AUTO_CREATE, which creates the service if it is not
                    // running.
                    appContext.bindService(intent, ForegroundConnection(), 1)
                } catch (th: Throwable) {
                }
            }
        }

        // Library internals (ZXing's Data Matrix C40 encoder), not the app's:
        // // Packs three values of the buffer into two codewords
        /*
        @JvmStatic
        fun encodeTriplet(
            encoderContext: EncoderContext,
            buffer: StringBuilder
        ) {
            val char1 = buffer[0]
            val char2 = buffer[1]
            val char3 = buffer[2]
            // Base-40 packing plus one. For values 14, 15, 16 the result is 23017, written as 89
            // and 233. The largest value, 64000, keeps the first codeword under 256.
            val combined = 1600 * char1.code + 40 * char2.code + char3.code + 1
            val first = (combined / 256).toChar()
            val second = (combined % 256).toChar()
            val encodedTriplet = String(charArrayOf(first, second))
            (encoderContext.codewords as StringBuilder).append(encodedTriplet)
            buffer.delete(0, 3)
        }
        */
    }

    // Library internals (CardView's shadow padding), not the app's:
    /*
    fun applyCardPadding(delegate: CallbackHolder, elevation: Float) {
        val background = delegate.first as CardBackground
        val cardView = delegate.second as CardView
        val useCompatPadding = cardView.getUseCompatPadding()
        val preventCornerOverlap = cardView.getPreventCornerOverlap()
        // Bounds are recomputed and the drawable redrawn only when one of the three inputs
        // changed.
        if (elevation != background.padding || background.useCompatPadding != useCompatPadding ||
            background.preventCornerOverlap != preventCornerOverlap
        ) {
            background.padding = elevation
            background.useCompatPadding = useCompatPadding
            background.preventCornerOverlap = preventCornerOverlap
            background.updateBounds(null)
            background.invalidateSelf()
        }
        // Without compat padding no space is reserved for the shadow.
        if (!cardView.getUseCompatPadding()) {
            delegate.setShadowPadding(0, 0, 0, 0)
            return
        }
        val shadowBackground = delegate.first as CardBackground
        val padding = shadowBackground.padding
        val radius = shadowBackground.radius
        val preventOverlap = cardView.getPreventCornerOverlap()
        // Rounded up so fractional shadow sizes are not clipped; for example 3.2 becomes 4.
        val hpad = Math.ceil(ShadowMath.horizontalPadding(padding, radius, preventOverlap).toDouble()).toInt()
        val vpad = Math.ceil(
            ShadowMath.verticalPadding(padding, radius, cardView.getPreventCornerOverlap()).toDouble()
        ).toInt()
        delegate.setShadowPadding(hpad, vpad, hpad, vpad)
    }
    */
}
