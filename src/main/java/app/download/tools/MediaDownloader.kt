package app.download.tools

import app.analytics.AnalyticsReporter
import app.download.DisclaimerDialog
import app.download.adapter.DownloadDetailDialog
import app.download.task.DataUriSaveTask
import app.download.task.DownloadTipClickHandler
import app.launch.KeyValueStore
import app.launch.getDomainName
import J4.DownloadRegistry
import app.download.task.LambdaAction
import app.download.task.PrepareDownloadTask
import app.launch.getFileExtension
import app.launch.isM3u8Url
import app.util2.AppContextHolder
import com.liulishuo.okdownload.OkDownload
import file.type.AudioExtensions
import file.type.VideoExtensions
/*
import A9.e_2
import B2.d_2
import G9.c_2
import J0.z
import U7.g_2
import V1.i_2
*/
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import app.media.MediaItem as VideoFormat
import dialogs.DownloadDialog
import listeners.FormatPickListener
/*
import android.graphics.Rect
*/
import android.net.ConnectivityManager
/*
import android.net.Uri
import android.os.SystemClock
import android.text.Editable
import android.text.Selection
*/
import androidx.fragment.app.FragmentActivity
/*
import api.model.ApiClient
import api.TokenBody
*/
import app.dialog2.BaseActivity
/*
import bus.AppHub
import callbacks.CompleteListener
import collectors.ResultCollector
*/
import com.ixvoro.quick.browser.BaseApplication
import com.ixvoro.quick.browser.download.DownloadService
import com.ixvoro.quick.browser.file.VideoOpenActivity
import com.ixvoro.quick.browser.notify.service.FirebaseCMService
import com.ixvoro.quick.browser.ui.download.DownloadListActivity
import com.ixvoro.quick.browser.ui.start.StartActivity
/*
import com.facebook.Profile
import com.facebook.internal.G_2
*/
import com.google.android.gms.tasks.Task
/*
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.R
import com.google.firebase.FirebaseApp
import com.google.firebase.components.ComponentRegistrar
*/
import com.google.firebase.messaging.FirebaseMessaging
/*
import com.google.firebase.perf.config.RemoteConfigManager
import copyright.CopyrightDialog
import crash.CrashReporter
import dialogs.GuideDownloadDialog
import downloader.CopyrightConfirmAction
import downloader.DataUrlSaveTask
import downloader.DownloadDialogTask
import downloader.FileNameTask
import downloader.FormatConfirmAction
import downloader.MediaDownloadTask
import downloader.ParseDownloadTask
import downloader.PendingAction
import downloader.RetryDownloadTask
import downloader.StartDownloadTask
import downloader.UrlParser
import downloader.WifiPromptTask
import events.Analytics
import events.DownloadStartedEvent
import events.OpenDownloadsEvent
import files.FileUtils
import filetypes.AudioTypes
import filetypes.VideoTypes
import globals.Globals
import handlers.FlowErrorHandler
import netutil.NetworkState
import netutil.Toasts
import push.PushSyncTask
import push.TokenReportTask
import sites.CopyrightSites
*/
import app.launch.AppScope
import app.integration.MultiHandler
import app.notify.service.refreshFirebaseToken
import com.google.android.gms.tasks.OnCompleteListener
import app.launch.showToastFromResource
import app.util.NetworkUtils
import app.download.task.ShowWifiOnlyPopupCoroutine
import kotlin.jvm.internal.Ref
/*
import utils.Prefs
import utils.UrlUtils
*/
import java.io.File
/*
import java.nio.charset.Charset
import java.util.EnumMap
*/
import java.util.Objects
/*
import kotlinx.coroutines.Dispatchers
*/
import kotlinx.coroutines.MainScope
/*
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
*/
import kotlinx.coroutines.launch
/*
import kotlinx.coroutines.withContext
import org.json.JSONObject
*/

/**
 * R8 merged the download companion (DownloadService's, which the app calls) with library classes under
 * obfuscated names (ZXing's PDF417 and Data Matrix encoders, Firebase components, Facebook's profile,
 * Glide's disk cache, media3's subtitle factory, Pangle's preload, emoji2, Material): those parts are not
 * the app's and stay in comments.
 */
class MediaDownloader(@JvmField val kind: Int) {
    // The library interfaces of the merged class (obfuscated), not the app's:
    // : e_2,
    //     d_2, xc.a_2, c_2, A5.b_2, U6.a_2, i_2, g_2, R0.b_2, com.facebook.e_2, G_2, e5.a_2 {

    // /**
    //  * The argument is ignored, and the instance always gets kind 7.
    //  */
    /*
    constructor(j: X2.j) : this(7)

    override fun c(configuration: B2.c_2): B2.e_2 {
        val versionNumber = configuration.d as String
        val versionName = configuration.e as B2.b_2
        val context = configuration.c as Context
        return C2.h_2(
            context,
            versionNumber,
            versionName,
            configuration.a,
            configuration.b
        )
    }

    override fun b(): Long {
        return System.currentTimeMillis()
    }

    override fun a(registrar: ComponentRegistrar): List<Any?> {
        val arrayList = java.util.ArrayList<Any?>()
        // Components with a name are copied with a replacement factory. The rest pass through
        // unchanged, and order is kept.
        for (component in registrar.components as List<U7.c_2>) {
            var item = component
            val name = item.a
            if (name != null) {
                val factory = A.f_2(24, name, item)
                item = U7.c_2(name, item.b, item.c, item.d, item.e, factory, item.g)
            }
            arrayList.add(item)
        }
        return arrayList
    }

    override fun g(): String {
        return "oauth/access_token"
    }

    override fun d(): String {
        return "fb_extend_sso_token"
    }

    override fun h(format: X0.r_2): Int {
        return 1
    }

    override fun j(format: X0.r_2): Boolean {
        return false
    }
    */

    // /**
    //  * No format is supported, so this always throws.
    //  */
    /*
    override fun k(format: X0.r_2): V1.j {
        throw IllegalStateException("This SubtitleParser.Factory doesn't support any formats.")
    }

    override fun i(s: String, i: Int, map: EnumMap<*, *>?): D9.b_2 {
        // Only kind 1 dispatches by format. Every other kind encodes PDF417 itself.
        if (kind == 1) {
            val encoder: e_2 = when (h.b_2.b(i)) {
                0 -> s8.d_2()
                1 -> H9.b_2()
                2 -> H9.g_2(2)
                3 -> H9.g_2(3)
                4 -> H9.g_2(1)
                5 -> m9.b_2(7)
                6 -> H9.f_2(1)
                7 -> H9.f_2(0)
                8 -> H9.g_2(0)
                10 -> MediaDownloader(9)
                11 -> m9.b_2(10)
                14 -> n3.c_2(8)
                15 -> H9.f_2(2)
                else -> throw IllegalArgumentException("No encoder available for format " + A9.a_2.v(i))
            }
            return encoder.i(s, i, map)
        }

        // PDF417: high-level encoding, error correction codewords, then rendering
        if (i != 11) {
            throw IllegalArgumentException(
                "Can only encode PDF_417, but got " + A9.a_2.v(
                    i
                )
            )
        }
        // PDF417 requires a hints map. A null map throws here.
        val hints = map!!

        val compactKey = A9.b_2.PDF417_COMPACT
        val compact = if (hints.containsKey(compactKey)) hints[compactKey]!!.toString().toBoolean() else false

        val compactionKey = A9.b_2.PDF417_COMPACTION
        val compaction: Int
        if (hints.containsKey(compactionKey)) {
            val compactionName = hints[compactionKey]!!.toString()
            compaction = when (compactionName) {
                "AUTO" -> 1
                "TEXT" -> 2
                "BYTE" -> 3
                "NUMERIC" -> 4
                else -> throw IllegalArgumentException(
                    "No enum constant com.google.zxing.pdf417.encoder.Compaction." + compactionName
                )
            }
        } else {
            compaction = 1
        }

        val dimensionsKey = A9.b_2.PDF417_DIMENSIONS
        if (hints.containsKey(dimensionsKey)) {
            hints[dimensionsKey]!!.javaClass
            throw ClassCastException()
        }

        val marginKey = A9.b_2.MARGIN
        // Defaults: margin 30, error-correction level 2, compaction AUTO, non-compact.
        val margin = if (hints.containsKey(marginKey)) Integer.parseInt(hints[marginKey]!!.toString()) else 30

        val ecKey = A9.b_2.ERROR_CORRECTION
        val ecLevel = if (hints.containsKey(ecKey)) Integer.parseInt(hints[ecKey]!!.toString()) else 2

        val charsetKey = A9.b_2.CHARACTER_SET
        val encoding: Charset? =
            if (hints.containsKey(charsetKey)) Charset.forName(hints[charsetKey]!!.toString()) else null

        if (ecLevel < 0 || ecLevel > 8) {
            throw IllegalArgumentException("Error correction level must be between 0 and 8!")
        }
        // Each level doubles the error-correction codeword count: level 2 gives 1 shl 3 = 8
        // codewords, and level 8 gives 512.
        val ecCount = 1 shl (ecLevel + 1)
        val sb = StringBuilder(s.length)
        val defaultCharset = J9.d_2.e
        val charset: Charset
        if (encoding == null) {
            charset = defaultCharset
        } else {
            charset = encoding
            if (defaultCharset != charset) {
                val eci = D9.c_2.w[charset.name()] as D9.c_2?
                if (eci != null) {
                    val eciValue = eci.n[0]
                    // ECI values from 0 to 899 take one codeword after the marker. Larger values
                    // use two base-900 codewords. For example, 1000 becomes 1000 / 900 - 1 = 0
                    // followed by 1000 % 900 = 100.
                    if (eciValue >= 0 && eciValue < 900) {
                        sb.append('\u039f')
                        sb.append(eciValue.toChar())
                    } else if (eciValue < 810900) {
                        sb.append('\u039e')
                        sb.append((eciValue / 900 - 1).toChar())
                        sb.append((eciValue % 900).toChar())
                    } else {
                        // Values of 811800 and above cannot be expressed, so the encoder throws
                        // instead of emitting a partial header.
                        if (eciValue >= 811800) {
                            throw A9.f_2("ECI number not in valid range from 0..811799, but was " + eciValue.toString())
                        }
                        sb.append('\u039d')
                        sb.append((810900 - eciValue).toChar())
                    }
                }
            }
        }

        val length = s.length
        when (h.b_2.b(compaction)) {
            1 -> J9.d_2.c(s, 0, length, sb, 0)
            2 -> {
                val bytes = s.toByteArray(charset)
                J9.d_2.a(bytes, bytes.size, 1, sb)
            }
            3 -> {
                sb.append('\u0386')
                J9.d_2.b(0, length, s, sb)
            }
            else -> {
                var p = 0
                var encodingMode = 0
                var textSubMode = 0
                while (p < length) {
                    // count of consecutive digits starting at p
                    val length1 = s.length
                    var numericCount = 0
                    if (p < length1) {
                        var ch = s[p]
                        var idx = p
                        while (ch >= '0' && ch <= '9' && idx < length1) {
                            numericCount++
                            idx++
                            if (idx < length1) {
                                ch = s[idx]
                            }
                        }
                    }
                    // Only a run of at least 13 digits switches to numeric compaction. Shorter
                    // digit runs are left to be counted as text below.
                    if (numericCount >= 13) {
                        sb.append('\u0386')
                        J9.d_2.b(p, numericCount, s, sb)
                        p += numericCount
                        encodingMode = 2
                        textSubMode = 0
                        continue
                    }

                    // count of characters that can be text-encoded
                    val length2 = s.length
                    var idx = p
                    var textCount: Int
                    while (true) {
                        if (idx < length2) {
                            var ch = s[idx]
                            var digits = 0
                            // A digit run shorter than 13 is absorbed into the text segment. A run
                            // of 13 or more ends the segment just before its first digit, so those
                            // digits are excluded from textCount.
                            while (digits < 13 && ch >= '0' && ch <= '9' && idx < length2) {
                                digits++
                                idx++
                                if (idx < length2) {
                                    ch = s[idx]
                                }
                            }
                            if (digits >= 13) {
                                textCount = idx - p - digits
                                break
                            }
                            if (digits > 0) {
                                continue
                            }
                            val ch1 = s[idx]
                            // Text compaction accepts tab, LF, CR and printable ASCII from space
                            // to '~'. Any other character ends the text segment.
                            if (ch1 == '\t' || ch1 == '\n' || ch1 == '\r' || ch1 >= ' ' && ch1 <= '~') {
                                idx++
                                continue
                            }
                        }
                        textCount = idx - p
                        break
                    }

                    // Fewer than 5 text-encodable characters is too short to be worth text mode,
                    // so the segment goes to byte compaction. An input made only of digits (fewer
                    // than 13) stays in text mode.
                    if (textCount < 5 && numericCount != length) {
                        val encoder = charset.newEncoder()
                        val length3 = s.length
                        var byteIdx = p
                        while (byteIdx < length3) {
                            var ch = s[byteIdx]
                            var digits = 0
                            // The byte segment stops in front of a run of 13 or more digits, so
                            // that run can go to numeric compaction on the next pass.
                            while (digits < 13 && ch >= '0' && ch <= '9') {
                                digits++
                                val next = byteIdx + digits
                                if (next >= length3) {
                                    break
                                }
                                ch = s[next]
                            }
                            if (digits >= 13) {
                                break
                            }
                            val ch1 = s[byteIdx]
                            if (!encoder.canEncode(ch1)) {
                                throw A9.f_2(
                                    "Non-encodable character detected: " + ch1 + " (Unicode: " + ch1.code + ")"
                                )
                            }
                            byteIdx++
                        }
                        var byteCount = byteIdx - p
                        // Forces at least one character into the segment so that p always advances
                        // and the outer loop ends.
                        if (byteCount == 0) {
                            byteCount = 1
                        }
                        val end = p + byteCount
                        val bytes = s.substring(p, end).toByteArray(charset)
                        // A single byte met while in text mode is passed with mode 0. encodingMode
                        // stays 0, and text compaction resumes without a new latch.
                        if (bytes.size == 1 && encodingMode == 0) {
                            J9.d_2.a(bytes, 1, 0, sb)
                        } else {
                            J9.d_2.a(bytes, bytes.size, encodingMode, sb)
                            encodingMode = 1
                            textSubMode = 0
                        }
                        p = end
                    } else {
                        // Returning to text after byte or numeric output needs a latch codeword.
                        // The text sub-mode restarts from 0 after the latch.
                        if (encodingMode != 0) {
                            sb.append('\u0384')
                            encodingMode = 0
                            textSubMode = 0
                        }
                        textSubMode = J9.d_2.c(s, p, textCount, sb, textSubMode)
                        p += textCount
                    }
                }
            }
        }

        val codewords = sb.toString()
        val sourceCodeWords = codewords.length
        var ratio = 0.0f
        var dimensions: IntArray? = null
        for (cols in 2..30) {
            // The total is the data codewords plus the length descriptor plus the EC codewords.
            // For example, 10 data codewords at level 2 give 10 + 1 + 8 = 19.
            val total = sourceCodeWords + 1 + ecCount
            var rows = total / cols
            val rowsPlusOne = rows + 1
            // This rounds rows up to the ceiling of total / cols. With total 20 and cols 3, rows
            // is 6; since 3 * 7 < 23, rows becomes 7. With total 21, 3 * 8 is not below 24, so
            // rows stays 7.
            if (cols * rowsPlusOne < total + cols) {
                rows = rowsPlusOne
            }
            // Adding columns can only lower the row count, so once rows drops below 2 no later
            // width can fit.
            if (rows < 2) {
                break
            }
            if (rows <= 30) {
                // This is the symbol's width-to-height ratio. Each column is 17 modules wide, 69
                // modules cover the fixed parts, and rows are scaled by 2. The shape closest to 3
                // wins, and on a tie the later, wider shape wins. For example, 2 columns by 10
                // rows gives 103 * 0.357 / 20 ≈ 1.84.
                val newRatio = (cols * 17 + 69) * 0.357f / (rows * 2.0f)
                if (dimensions == null || !(Math.abs(newRatio - 3.0f) > Math.abs(ratio - 3.0f))) {
                    dimensions = intArrayOf(cols, rows)
                    ratio = newRatio
                }
            }
        }
        if (dimensions == null) {
            val total = sourceCodeWords + 1 + ecCount
            val half = total / 2
            val halfPlusOne = half + 1
            // The loop breaks at cols 2 when the message needs fewer than 2 rows, leaving
            // dimensions unset. Such a short message gets the 2 x 2 minimum.
            if ((if (2 * halfPlusOne < total + 2) halfPlusOne else half) < 2) {
                dimensions = intArrayOf(2, 2)
            }
        }
        if (dimensions == null) {
            throw A9.f_2("Unable to fit message in columns")
        }
        val cols = dimensions[0]
        val rows = dimensions[1]
        val capacity = cols * rows - ecCount
        // Padding fills the grid exactly. For example, 3 x 7 = 21 cells minus 8 EC codewords
        // leaves a capacity of 13; with 10 codewords that gives pad = 13 - 10 - 1 = 2.
        val pad = if (capacity > sourceCodeWords + 1) capacity - sourceCodeWords - 1 else 0
        // 929 is the limit on data, length and EC codewords together. The check uses the unpadded
        // count.
        if (sourceCodeWords + ecCount + 1 > 929) {
            throw A9.f_2("Encoded message contains too many code words, message too big (" + s.length + " bytes)")
        }
        val dataCount = sourceCodeWords + pad + 1
        val dataBuilder = StringBuilder(dataCount)
        // The length descriptor counts itself, the data and the padding. For example, 10 codewords
        // with a pad of 2 give 13.
        dataBuilder.append(dataCount.toChar())
        dataBuilder.append(codewords)
        for (index in 0 until pad) {
            // Padding uses the same codeword value as the text latch.
            dataBuilder.append('\u0384')
        }
        val dataCodewords = dataBuilder.toString()

        if (ecLevel < 0 || ecLevel > 8) {
            throw IllegalArgumentException("Error correction level must be between 0 and 8!")
        }
        // This is polynomial division modulo 929 with the coefficient table row for ecLevel. ec
        // holds the running remainder, highest degree at the end.
        val ec = CharArray(ecCount)
        val dataLength = dataCodewords.length
        for (index in 0 until dataLength) {
            val ch = dataCodewords[index]
            var j = ecCount - 1
            val t1 = (ch.code + ec[j].code) % 929
            val coefficients = J9.c_2.b
            while (j > 0) {
                val t2 = 929 - coefficients[ecLevel][j] * t1 % 929
                ec[j] = ((ec[j - 1].code + t2) % 929).toChar()
                j--
            }
            ec[0] = ((929 - t1 * coefficients[ecLevel][0] % 929) % 929).toChar()
        }
        val ecBuilder = StringBuilder(ecCount)
        // The remainder is read out in reverse order and negated modulo 929. A zero stays zero,
        // because 929 - 0 would fall outside the range.
        for (index in ecCount - 1 downTo 0) {
            val c = ec[index]
            if (c != '\u0000') {
                ec[index] = (929 - c.code).toChar()
            }
            ecBuilder.append(ec[index])
        }
        val ecCodewords = ecBuilder.toString()

        val pdf = J9.a_2()
        val rowArray = arrayOfNulls<J9.b_2>(rows)
        pdf.w = rowArray
        // Each row holds cols data codewords plus 4 fixed codewords of 17 modules each. One more
        // module is added because the stop pattern is 18 modules wide.
        for (index in 0 until rowArray.size) {
            (pdf.w as Array<J9.b_2?>)[index] = J9.b_2((cols + 4) * 17 + 1)
        }
        pdf.v = cols * 17
        pdf.u = rows
        pdf.n = -1
        val fullCodewords = A9.a_2.i(dataCodewords, ecCodewords)
        var idx = 0
        for (y in 0 until rows) {
            // Row clusters cycle 0, 1, 2. Each cluster uses its own table row and its own split of
            // row count, column count and ecLevel across the two indicators.
            val cluster = y % 3
            pdf.n++
            J9.c_2.a(130728, 17, pdf.g())
            val left: Int
            val right: Int
            if (cluster == 0) {
                // Every group of three rows adds 30 to the indicator values.
                val base = y / 3 * 30
                left = (rows - 1) / 3 + base
                right = cols - 1 + base
            } else if (cluster != 1) {
                val base = y / 3 * 30
                left = cols - 1 + base
                right = ecLevel * 3 + base + (rows - 1) % 3
            } else {
                val base = y / 3 * 30
                left = ecLevel * 3 + base + (rows - 1) % 3
                right = (rows - 1) / 3 + base
            }
            val codewordTable = J9.c_2.a
            J9.c_2.a(codewordTable[cluster][left], 17, pdf.g())
            for (x in 0 until cols) {
                J9.c_2.a(codewordTable[cluster][fullCodewords[idx].code], 17, pdf.g())
                idx++
            }
            if (compact) {
                // Compact symbols drop the right row indicator and end with a one-module stop
                // instead of the 18-module one.
                J9.c_2.a(260649, 1, pdf.g())
            } else {
                J9.c_2.a(codewordTable[cluster][right], 17, pdf.g())
                J9.c_2.a(260649, 18, pdf.g())
            }
        }

        var matrix = pdf.i(1, 4)
        val rotated: Boolean
        // A symbol taller than it is wide is turned on its side, and the scaled copy is turned
        // back the same way below.
        if (matrix[0].size < matrix.size) {
            matrix = rotateMatrix(matrix)
            rotated = true
        } else {
            rotated = false
        }
        // The scale is the largest whole factor that keeps both sides within 200. For example, a
        // 90 x 40 matrix gives min(2, 5) = 2. At 1 or less, the unscaled matrix is drawn.
        var scaleFactor = 200 / matrix[0].size
        val scaleFactorY = 200 / matrix.size
        if (scaleFactor >= scaleFactorY) {
            scaleFactor = scaleFactorY
        }
        return if (scaleFactor > 1) {
            val scaled = pdf.i(scaleFactor, scaleFactor shl 2)
            renderMatrix(if (rotated) rotateMatrix(scaled) else scaled, margin)
        } else {
            renderMatrix(matrix, margin)
        }
    }
    */

    // The copyright and name steps of this download (CopyrightSites, FileNameTask, CopyrightDialog) are not in
    // the build yet:
    /*
    suspend fun prepareDownload(activity: FragmentActivity, url: String, title: String, format: VideoFormat?) {
        val alias = CopyrightSites.aliases[url] as String?
        val host = UrlUtils.host(alias ?: url)
        var isCopyrightSite = false
        for (keyword in CopyrightSites.keywords) {
            val word = keyword as String
            // The keyword must start the host or follow a non-alphanumeric run. "abc" matches
            // "abc.com" and "m.abc.com" but not "xabc.com". There is no end boundary, so
            // "abcd.com" also matches.
            val pattern = "(^" + Regex.escape(word) + ")|([^a-zA-Z0-9]+" + Regex.escape(word) + ")"
            if (Regex(pattern, RegexOption.IGNORE_CASE).containsMatchIn(host)) {
                isCopyrightSite = true
                break
            }
        }
        val fileNameRef = kotlin.jvm.internal.F_2(0)
        fileNameRef.n = withContext(Dispatchers.IO, FileNameTask(title, url, null))
        // The flag is cleared before the dialog shows, so the dialog appears at most once. Later
        // calls go straight to download.
        if (isCopyrightSite && Prefs.getBoolean("FIRST_SHOW_COPYRIGHT", true)) {
            Prefs.put(false, "FIRST_SHOW_COPYRIGHT")
            val dialog = CopyrightDialog()
            dialog.listener = CopyrightConfirmAction(activity, fileNameRef, url, format, 0)
            dialog.show(activity.supportFragmentManager, "")
            return
        }
        startDownloadWithWifiCheck(activity, fileNameRef.n as String, url, format, true)
    }
    */

    // Pangle's preload (obfuscated), not the app's:
    /*
    fun preload(context: Context, model: com.bykv.vk.openvk.IlO.IlO.IlO.EO.a_2?, listener: A5.a_2) {
        // The class lock guards the shared loader map, which keeps one loader per model.cl() key.
        // The listener is attached on every call.
        synchronized(J5.a_2::class.java) {
            if (model != null) {
                val loaders = J5.a_2.a
                var loader = loaders[model.cl()] as J5.b_2?
                if (loader == null) {
                    loader = J5.b_2(context, model)
                    loaders[model.cl()] = loader
                    model.vCE()
                    model.cl()
                }
                loader.a(listener)
                model.vCE()
                model.cl()
            }
        }
        // The pending preload listener is notified outside the lock, even when model is null.
        val pending = Globals.preloadListener
        if (pending != null) {
            (pending as I5.a_2).e()
        }
    }

    override fun p(error: com.facebook.s_2) {
        Objects.toString(error)
    }

    override fun e(key: a5.g_2): File? {
        return null
    }

    // Data Matrix base 256 encodation
    override fun n(context: G9.d_2) {
        val buffer = StringBuilder()
        var index = 0
        // Placeholder for the length field. It stays 0 when the data runs to the end of the
        // symbol.
        buffer.append('\u0000')
        // Collects characters until the lookahead Y0.c_2.J no longer returns 5. At that point
        // context.b is reset to 0 and the loop leaves.
        while (context.b()) {
            buffer.append(context.a())
            context.a++
            val pos = context.a
            if (Y0.c_2.J(context.d, pos, 5) != 5) {
                context.b = 0
                break
            }
        }
        val dataCount = buffer.length - 1
        val codewords = context.f as StringBuilder
        val currentSize = codewords.length + dataCount + 1
        context.d(currentSize)
        val mustPad = (context.g as G9.f_2).b - currentSize > 0
        // A length is written only when more input follows or padding is needed.
        if (context.b() || mustPad) {
            if (dataCount <= 249) {
                buffer.setCharAt(0, dataCount.toChar())
            } else {
                // Lengths up to 249 take one byte. Longer ones take two: 300 becomes 300 / 250 +
                // 249 = 250 followed by 300 % 250 = 50. Above 1555 there is no valid form.
                if (dataCount > 1555) {
                    throw IllegalStateException("Message length not in valid ranges: " + dataCount.toString())
                }
                buffer.setCharAt(0, (dataCount / 250 + 249).toChar())
                buffer.insert(1, (dataCount % 250).toChar())
            }
        }
        val length = buffer.length
        while (index < length) {
            val c = buffer[index]
            // Each byte is offset by ((position * 149) % 255) + 1 and wrapped above 255. The
            // position grows by one per call because context.e appends. For example, at position 1
            // the offset is 150, and a byte of 10 becomes 160.
            var value = (codewords.length + 1) * 149 % 255 + 1 + c.code
            if (value > 255) {
                value -= 256
            }
            context.e(value.toChar())
            index++
        }
    }

    override fun m(json: JSONObject?) {
        // Only a null object returns early. optString gives an empty string for a missing id.
        val id = json?.optString("id") ?: return
        val link = json.optString("link")
        // The null fallback leaves the picture Uri null when the field is absent.
        val picture = json.optString("profile_picture", null)
        val profile = Profile(
            id,
            json.optString("first_name"),
            json.optString("middle_name"),
            json.optString("last_name"),
            json.optString("name"),
            if (link != null) Uri.parse(link) else null,
            if (picture != null) Uri.parse(picture) else null
        )
        com.facebook.k.f.o().a(profile, true)
    }

    override fun f(key: a5.g_2, writer: E3.W_2) {}

    override fun get(): Any {
        val instance = RemoteConfigManager.getInstance()
        i.a_2.f(instance)
        return instance
    }
    */

    companion object {
        @JvmField
        var sInstance: MediaDownloader? = null

        @Volatile
        @JvmField
        var sSyncInstance: MediaDownloader? = null

        @JvmStatic
        fun startDownload_old(url: String, fileName: String, onFinished: (Boolean) -> Unit) {
            val folder = File(DownloadService.downloadDir)
            // The suffix is the media subtype in the header before ','. "data:image/png;base64,..." yields "png".
            val suffix = url.substringBefore(",").substringBefore(";").substringAfter("/", "")
            // An empty name becomes the current epoch milliseconds plus the suffix.
            val realFileName = if (fileName.isEmpty()) {
                "${System.currentTimeMillis()}.$suffix"
            } else {
                fileName
            }
            val file = File(folder, realFileName)
            AppScope.appScope.launch { DataUriSaveTask(url, realFileName, folder, file, onFinished, fileName).execute() }
        }

        @JvmStatic
        fun startDownloadTask(context: AppCompatActivity, title: String, url: String, time: Long) {
            Objects.toString(context)
            MainScope().launch { PrepareDownloadTask(url, context, title, time).execute() }
        }

        // emoji2's own InputConnection helper (obfuscated), not the app's:
        /*
        @JvmStatic
        fun deleteSurroundingText(
            inputConnection: L0.b_2, editable: Editable?, beforeLength: Int, afterLength: Int,
            inCodePoints: Boolean
        ): Boolean {
            if (editable == null || beforeLength < 0 || afterLength < 0) {
                return false
            }
            val selectionStart = Selection.getSelectionStart(editable)
            val selectionEnd = Selection.getSelectionEnd(editable)
            // Works only with a collapsed cursor. A selection or a missing cursor returns false
            // without deleting.
            if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
                return false
            }
            var start: Int
            var end: Int
            if (inCodePoints) {
                // walk back by code points, -1 on a broken surrogate pair
                var newStart = -1
                var remaining = Math.max(beforeLength, 0)
                if (selectionStart >= 0 && editable.length >= selectionStart && remaining >= 0) {
                    var pos = selectionStart
                    var waitingHigh = false
                    while (true) {
                        if (remaining == 0) {
                            newStart = pos
                            break
                        }
                        pos--
                        if (pos < 0) {
                            // Reaching the start while still owing a high surrogate fails, and
                            // otherwise clamps to 0.
                            newStart = if (waitingHigh) -1 else 0
                            break
                        }
                        val c = editable[pos]
                        if (waitingHigh) {
                            if (!Character.isHighSurrogate(c)) {
                                break
                            }
                            remaining--
                            waitingHigh = false
                        } else if (!Character.isSurrogate(c)) {
                            remaining--
                        } else if (Character.isHighSurrogate(c)) {
                            // A high surrogate met first has no low half after it, so the walk
                            // stops with -1.
                            break
                        } else {
                            waitingHigh = true
                        }
                    }
                }
                // walk forward by code points, -1 on a broken surrogate pair
                var newEnd = -1
                remaining = Math.max(afterLength, 0)
                val textLength = editable.length
                if (selectionEnd >= 0 && textLength >= selectionEnd && remaining >= 0) {
                    var pos = selectionEnd
                    var waitingLow = false
                    while (true) {
                        if (remaining == 0) {
                            newEnd = pos
                            break
                        }
                        if (pos >= textLength) {
                            if (!waitingLow) {
                                newEnd = textLength
                            }
                            break
                        }
                        val c = editable[pos]
                        if (waitingLow) {
                            if (!Character.isLowSurrogate(c)) {
                                break
                            }
                            remaining--
                            pos++
                            waitingLow = false
                        } else if (!Character.isSurrogate(c)) {
                            remaining--
                            pos++
                        } else if (Character.isLowSurrogate(c)) {
                            break
                        } else {
                            pos++
                            waitingLow = true
                        }
                    }
                }
                // Deleting across a split surrogate pair is refused.
                if (newStart == -1 || newEnd == -1) {
                    return false
                }
                start = newStart
                end = newEnd
            } else {
                // In char mode the range is clamped to the text bounds.
                start = Math.max(selectionStart - beforeLength, 0)
                end = Math.min(selectionEnd + afterLength, editable.length)
            }
            // Deletion happens only when the range touches at least one z span. The range then
            // widens to cover each span whole, and with no such span nothing is deleted.
            val spans = editable.getSpans(start, end, z::class.java)
            if (spans != null && spans.size > 0) {
                for (span in spans) {
                    val spanStart = editable.getSpanStart(span)
                    val spanEnd = editable.getSpanEnd(span)
                    start = Math.min(spanStart, start)
                    end = Math.max(spanEnd, end)
                }
                val from = Math.max(start, 0)
                val to = Math.min(end, editable.length)
                inputConnection.beginBatchEdit()
                editable.delete(from, to)
                inputConnection.endBatchEdit()
                return true
            }
            return false
        }
        */

        // Group keys share the task id's low digits: key % 100000 / 10 == id % 100000
        @JvmStatic
        fun cancelDownloadTask(taskId: Int) {
            val task = DownloadService.tasks[taskId]
            if (task != null) {
                // OkDownload's dispatcher cancels the task: its queued or running call and callbacks.
                OkDownload.with().downloadDispatcher().cancel(task)
            }

            val keysCopy = ArrayList(DownloadService.batches.keys)
            // Group keys are matched on key % 100000 / 10. Task 1234 matches keys 12340..12349 and
            // the same digits above 100000 and 200000.
            val baseId = taskId.rem(100000)
            for (key in keysCopy) {
                if (key.rem(100000) / 10 == baseId) {
                    // A started group cancels its tasks and is marked stopped.
                    DownloadService.batches[key]?.stop()
                }
            }
        }

        @JvmStatic
        fun removeDownloadTask(taskId: Int) {
            DownloadService.tasks.remove(taskId)
            val keysCopy = ArrayList(DownloadService.batches.keys)
            val baseId = taskId.rem(100000)
            keysCopy.forEach {
                if (it.rem(100000) / 10 == baseId) {
                    DownloadService.batches.remove(it)
                }
            }
            return
        }

        // ZXing's PDF417 matrix rotation, not the app's:
        /*
        @JvmStatic
        fun rotateMatrix(bytes: Array<ByteArray>): Array<ByteArray> {
            // Rotates a quarter turn: source row r becomes column size - 1 - r. A 2 x 3 input
            // gives a 3 x 2 result. Requires at least one row.
            val newBytes = Array(bytes[0].size) { ByteArray(bytes.size) }
            for (pos1 in bytes.indices) {
                val pos2: Int = bytes.size - pos1 - 1

                for (ii in 0 until bytes[0].size) {
                    newBytes[ii][pos2] = bytes[pos1][ii]
                }
            }

            return newBytes
        }
        */

        @JvmStatic
        fun onDownloadFinished(
            url: String,
            fileName: String,
            filePath: String
        ) {
            val ext: String = getFileExtension(fileName).lowercase()
            if (VideoExtensions.videos.contains(ext) || AudioExtensions.allAudio.contains(ext)) {
                AnalyticsReporter.logEvent("Kib_Browser_download_finish")
                val appActivity = BaseApplication.currentActivity
                if (appActivity != null && appActivity is BaseActivity<*> && appActivity !is StartActivity && appActivity !is VideoOpenActivity) {
                    // The "finished" sheet (LambdaAction kind 0) waits until the screen is in front;
                    // a download ends off the main thread.
                    appActivity.runOnUiThread { appActivity.runWhenResumed { LambdaAction(filePath, fileName, appActivity, 0)() } }
                }
            }
        }

        @JvmStatic
        fun showVideoFormats(context: AppCompatActivity, name: String, url: String, list: List<*>?, contentLength: Long?) {
            if (list == null) {
                return
            }
            if (list.size == 0) {
                return
            }
            val dialog = DownloadDialog()
            // The duration comes from the first format and is converted from seconds to
            // milliseconds. A missing content length becomes 0.
            dialog.setup(
                "", name, url, contentLength ?: 0L, ((list[0] as VideoFormat).duration * 1000).toLong(), false, list,
                FormatPickListener(1, context, url)
            )
            dialog.show(context.supportFragmentManager)
        }

        @JvmStatic
        fun openDownloadList(context: Activity, pushTo: Boolean) {
            val intent = Intent(context, DownloadListActivity::class.java)
            intent.putExtra("PUSH_TO", pushTo)
            context.startActivityForResult(intent, 9876)
        }

        @JvmStatic
        fun startDownloadService(startType: Int) {
            try {
                // isRunning is set only after the service start call returns. Any failure is
                // printed and swallowed.
                DownloadService.startType = startType
                val context = AppContextHolder.getContext()
                context.startForegroundService(Intent(context, DownloadService::class.java))
                DownloadService.isRunning = true
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun stopDownloadService(clear: Boolean) {
            try {
                val context = AppContextHolder.getContext()
                val intent = Intent(context, DownloadService::class.java)
                // The stop is sent as an action so the service itself decides whether to clear its
                // tasks.
                intent.action = if (clear) "ACTION_STOP_CLEAR" else "ACTION_STOP"
                context.startService(intent)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        // TokenReportTask is in no file of the code; the token is reported through the written app.push.FcmTokenReporter:
        /*
        @JvmStatic
        fun reportUrl(url: String?) {
            if (!url.isNullOrEmpty()) {
                AppScope.scope.launch(block = TokenReportTask(url, null))
            }
        }
        */

        @JvmStatic
        fun showFormatDialog(
            context: AppCompatActivity, title: String, name: String, url: String, contentLength: Long, durationS: Long,
            isM3u8: Boolean
        ) {
            // The guide video's own sheet is DownloadDetailDialog (its source, name, picture URL, size,
            // duration, hint, download handler and qualities).
            if (url == "https://appassets.androidplatform.net/assets/guide/assets/guide.mp4") {
                val dialog = DownloadDetailDialog()
                val listener = DownloadTipClickHandler(url, context, 0)
                dialog.apply {
                    sourceName = title
                    filePath = name
                    imageUrl = url
                    // Fixed sample sizes in bytes: 2 MiB, 1 MiB, 734003 and 524288.
                    fileSize = 1048576L
                    duration = 1000 * durationS
                    showHint = isM3u8
                    tipClickHandler = listener
                    images.addAll(
                        listOf(VideoFormat().apply {
                            height = 1080
                            size = 2 * 1048576L
                        }, VideoFormat().apply {
                            height = 720
                            size = 1048576L
                        }, VideoFormat().apply {
                            height = 480
                            size = (0.7 * 1048576.0).toLong()
                        }, VideoFormat().apply {
                            height = 320
                            size = (1048576.0 * 0.5).toLong()
                        })
                    )
                }.show(context.supportFragmentManager)
            } else DownloadDialog().apply {
                setup(title, name, url, contentLength, durationS * 1000, isM3u8, null, FormatPickListener(1, context, url))
            }.show(context.supportFragmentManager)
        }

        /** startDownloadWithWifiCheck with its defaults (mask), as StartDownloadTask calls it. */
        @JvmStatic
        fun startDownloadOptional(
            activity: AppCompatActivity, fileName: String, url: String, format: VideoFormat?, isM3u8: Boolean, mask: Int
        ) = startDownloadWithWifiCheck(
            activity, fileName, url, if (mask and 8 != 0) null else format, if (mask and 16 != 0) false else isM3u8
        )

        /** The given StartDownloadTask: the download starts under fileName, an HLS playlist as a stream. */
        private suspend fun queueDownload(fileName: String, url: String, format: VideoFormat?) {
            DownloadService.startDownload(VideoFormat().apply {
                this.url = url
                customName = fileName
                mimeType = if (isM3u8Url(url)) "m3u8" else format?.mimeType
                variants = format?.let { listOf(it) }
            })
        }

        /**
         * The copyright step before a download (the detect sheet's checkCopyright on one file): the
         * page's host (DownloadRegistry.pageUrls, else url itself) against the social hosts; the first
         * match shows the disclaimer once, whose accept goes on to the download (LambdaAction kind 1).
         */
        @JvmStatic
        fun checkCopyrightAndDownload(
            context: AppCompatActivity,
            url: String,
            fileName: String
        ) {
            val alias = DownloadRegistry.pageUrls[url]
            val host = getDomainName(alias ?: url)

            for (keyword in DownloadRegistry.socialHosts) {
                val word = keyword as String
                val pattern = "(^" + Regex.escape(word) + ")|([^a-zA-Z0-9]+" + Regex.escape(word) + ")"
                if (!Regex(pattern, RegexOption.IGNORE_CASE).containsMatchIn(host)) {
                    continue
                }
                // Only the first matching keyword is considered. After the flag is cleared, a
                // match simply breaks to the download.
                if (KeyValueStore.getBoolean("FIRST_SHOW_COPYRIGHT", true)) {
                    KeyValueStore.putValue(false, "FIRST_SHOW_COPYRIGHT")
                    val dialog = DisclaimerDialog()
                    dialog.onConfirmed = LambdaAction(context, fileName, url) as () -> Unit
                    dialog.show(context.supportFragmentManager, "")
                    return
                }
                break
            }
            // isM3u8 is always true here, so the Wi-Fi-only setting always applies on this path.
            startDownloadWithWifiCheck(context, fileName, url, isM3u8 = true)
        }

        // MediaDownloadTask, ParseDownloadTask and UrlParser are in no file of the code, and the callers
        // (app/download/task StartDownload*) are out of the build:
        /*
        @JvmStatic
        fun startUrlDownload(
            fileName: String, url: String, format: VideoFormat?,
            openList: Boolean
        ) {
            // With a format, a null format URL launches nothing, yet the events below are still
            // posted.
            if (!UrlUtils.needsParse(url) && !UrlUtils.needsParse(format?.url)) {
                if (format != null) {
                    val formatUrl = format.url
                    if (formatUrl != null) {
                        AppScope.scope.launch(block = MediaDownloadTask(fileName, formatUrl, url, null))
                    }
                } else {
                    AppScope.scope.launch(block = MediaDownloadTask(fileName, url, url, null))
                }
            } else {
                val parser = UrlParser()
                AppScope.scope.launch(block = ParseDownloadTask(parser, url, fileName, format, null))
                val formatUrl = format?.url
                if (formatUrl != null && !formatUrl.startsWith("file://")) {
                    return
                }
            }
            if (openList) {
                AppHub.channel(OpenDownloadsEvent::class.java.name).post(OpenDownloadsEvent(true))
            }
            AppHub.channel(DownloadStartedEvent::class.java.name).post(DownloadStartedEvent(fileName))
        }
        */

        // TokenBody and FlowErrorHandler are in no file of the code, and its caller (app/notify/service/RemoteConfigSyncer)
        // is out of the build:
        /*
        @JvmStatic
        suspend fun syncCmMessage(token: String) {
            ApiClient.service().reportToken(TokenBody(token))
                .flowOn(Dispatchers.IO)
                .catch(FlowErrorHandler(3, null, 13))
                .collect(ResultCollector(token, 4))
        }
        */

        @JvmStatic
        fun startDownloadWithWifiCheck(
            activity: FragmentActivity?,
            fileName: String, url: String, format: VideoFormat? = null, isM3u8: Boolean = false
        ) {
            if (!NetworkUtils.isConnected()) {
                showToastFromResource(2131951672)
                return
            }

            // Wi-Fi-only applies only to isM3u8 downloads with an activity. A missing network info
            // counts as not Wi-Fi.
            if (isM3u8 && activity != null && KeyValueStore.getBoolean("KEY_DOWNLOAD_WIFI_ONLY", false)) {
                val connectivityManager = AppContextHolder.appContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                val networkInfo = connectivityManager?.activeNetworkInfo
                if (networkInfo == null || networkInfo.type != ConnectivityManager.TYPE_WIFI) {
                    // The prompt (WifiPromptTask): its continue turns Wi-Fi-only off, then starts the download.
                    val callbackRef = Ref.ObjectRef<Any?>()
                    callbackRef.element = suspend { queueDownload(fileName, url, format) }
                    MainScope().launch { ShowWifiOnlyPopupCoroutine(activity, callbackRef).run() }
                    return
                }
            }

            AppScope.appScope.launch { queueDownload(fileName, url, format) }
        }

        // ZXing's PDF417 renderer (obfuscated), not the app's:
        /*
        @JvmStatic
        fun renderMatrix(
            codeWordMatrix: Array<ByteArray>,
            margin: Int
        ): D9.b_2 {
            val doubleMargin = margin * 2
            val height = codeWordMatrix.size + doubleMargin
            val barcodeMatrix = D9.b_2(codeWordMatrix[0].size + doubleMargin, height)
            val bits = barcodeMatrix.w
            for (index in bits.indices) {
                bits[index] = 0
            }
            // Rows are written bottom-up, so codeword row 0 lands on the lowest row inside the
            // margin. The output is therefore flipped vertically.
            var startY = height - margin - 1
            for (y in codeWordMatrix.indices) {
                val codeWordRow = codeWordMatrix[y]
                for (x in codeWordMatrix[0].indices) {
                    if (codeWordRow[x].toInt() == 1) {
                        barcodeMatrix.c(x + margin, startY)
                    }
                }
                startY--
            }
            return barcodeMatrix
        }
        */

        // Firebase Messaging's token fetch and the push service's token refresh (push area): the token
        // goes to MultiHandler 26 (callbacks.CompleteListener), and the sync job (push.PushSyncTask 2) is
        // refreshFirebaseToken, the token asked for again every 30 minutes.
        @JvmStatic
        fun fetchPushToken() {
            try {
                val messaging: FirebaseMessaging? = synchronized(FirebaseMessaging::class.java) {
                    FirebaseMessaging.getInstance()
                }
                if (messaging != null) {
                    val task: Task<String>? = messaging.token
                    task?.addOnCompleteListener(MultiHandler(26) as OnCompleteListener<String>)
                }
                val job = FirebaseCMService.syncJob
                // A new sync job starts only when none exists or the previous one has finished.
                if (job == null || !job.isActive) {
                    FirebaseCMService.syncJob = FirebaseCMService.scope.launch { refreshFirebaseToken() }
                }
            } catch (e: Throwable) {
                // crash.CrashReporter is in no file of the code:
                /*
                CrashReporter.report(e)
                */
            }
        }

        // Segment keys: below 100000 ".ts", 100000..199999 ".ts_a", above 200000 ".ts_s"
        @JvmStatic
        fun isGroupRunning(taskId: Int, tsPath: String): Boolean {
            val list = DownloadService.batches.keys.toList()
            // Uses the task id's remainder divided by 10, unlike cancelDownloadTask. Task 112345
            // gives 1234, which for ".ts_a" matches key 112341. A key of exactly 200000 matches no
            // suffix.
            val baseId = taskId % 100000 / 10
            when (tsPath) {
                ".ts_s" -> for (key in list) {
                    val value = (key as Number).toInt()
                    if (value > 200000 && value % 100000 / 10 == baseId) {
                        return true
                    }
                }
                ".ts_a" -> for (key in list) {
                    val value = (key as Number).toInt()
                    if (100000 <= value && value < 200000 && value % 100000 / 10 == baseId) {
                        return true
                    }
                }
                ".ts" -> for (key in list) {
                    val value = (key as Number).toInt()
                    // Keys below 100000 are compared without the remainder step.
                    if (value < 100000 && value / 10 == baseId) {
                        return true
                    }
                }
            }
            return false
        }

        // Material's CalendarItemStyle (obfuscated), not the app's:
        /*
        @JvmStatic
        fun createItemStyle(context: Context, styleResId: Int): MediaDownloader {
            // A style resource id of 0 is rejected before any attribute is read.
            a6.k.h(styleResId != 0, "Cannot create a CalendarItemStyle with a styleResId of 0")
            val array = context.obtainStyledAttributes(styleResId, R.styleable.p)
            val left = array.getDimensionPixelOffset(0, 0)
            val right = array.getDimensionPixelOffset(2, 0)
            val top = array.getDimensionPixelOffset(1, 0)
            val bottom = array.getDimensionPixelOffset(3, 0)
            val rect = Rect(left, right, top, bottom)
            E.e_2.k(context, array, 4)
            E.e_2.k(context, array, 9)
            E.e_2.k(context, array, 7)
            array.getDimensionPixelSize(8, 0)
            t7.k.a(context, array.getResourceId(5, 0), array.getResourceId(6, 0), t7.a_2(0)).a()
            array.recycle()
            val style = MediaDownloader(25)
            a6.k.j(rect.left)
            a6.k.j(rect.top)
            a6.k.j(rect.right)
            a6.k.j(rect.bottom)
            return style
        }
        */

        // RetryDownloadTask is in no file of the code, and nothing calls retryDownload:
        /*
        @JvmStatic
        fun retryDownload(context: Context, url: String, fileName: String, taskId: Int) {
            // Cancel must run before remove, because it looks the task up in
            // DownloadService.tasks. Once removed, nothing would be cancelled.
            cancelDownloadTask(taskId)
            removeDownloadTask(taskId)
            AppScope.scope.launch(block = RetryDownloadTask(url, fileName, null))
        }
        */
    }
}
