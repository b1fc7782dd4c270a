package com.bumptech.glide

/*
import strings.StringFormatter
import facade.DivViewFacade
import future.ListenableFuture
import views.ViewContainer
*/
import app.bookmark.BookmarkFolders
import app.bookmark.DeleteStatus
import app.bookmark.ItemType
/*
import decoder.DecodedBitmap
import input.DecodeInput
import errorinfo.ErrorInfo
import checks.Preconditions2
*/
import api.model.ResourceItem
import app.browser.WebHistory
import app.cache.UsageSample
import app.launch.KeyValueStore
import app.startup2.StartupManager
import app.util2.AppContextHolder
import app.web.CompleterCallback
import com.ixvoro.quick.browser.BaseApplication
import device.DescriptorFactory
/*
import div.builder.DivItemBuilderResult
import divview.DivBuilder
import divview.DivView
import transition.ViewTransition
import futures.ClickBinder
import divdata.DivData
import errors.ErrorBase
import errors.ErrorWithInfo
import app.serialization.WrappedError
import divcontainer.DivContainer
import provider.ViewCreator
*/
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.media.browse.MediaBrowser
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import java.io.BufferedReader
import java.io.FileReader
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.UUID
import kotlin.jvm.Volatile
/*
import kotlin.text.v_2
*/
import org.json.JSONException
import org.json.JSONObject

abstract class MiscUtils {
/*
    open fun decode(decodeInput: DecodeInput): DecodedBitmap {
        val buffer = decodeInput.buffer
        // The buffer must start at position 0 and be backed by an array with offset 0, so
        // buffer.array() index 0 is its first byte.
        Preconditions2.checkArgument(buffer.position() == 0 && buffer.hasArray() && buffer.arrayOffset() == 0)
        return decodeBuffer(decodeInput, buffer)
    }

    abstract fun decodeBuffer(
        decodeInput: DecodeInput,
        buffer: ByteBuffer
    ): DecodedBitmap
*/

/*
    override fun getTranslationX(
        sceneRoot: ViewGroup, view: View,
        index: Int,
    ): Float {
        // Returns the view's current translation; sceneRoot and index are not used.
        return view.translationX
    }
*/

    companion object {
        @JvmStatic
        fun toAlphaByte(alpha: Double): Int {
            if (alpha < 0 || alpha > 1) {
                throw IllegalArgumentException()
            }
            // Rounds half up into 0..255: 0.5 gives 128, 1.0 gives 255.
            return (alpha * 255f + 0.5f).toInt()
        }

/*
        @JvmStatic
        fun ViewGroup.rebindChildViews(
            divView: DivView,
            items: List<DivItemBuilderResult>,
            divViewCreator: ViewCreator,
        ) {
            // Without a rebind reusable list the children are left untouched.
            val reusableList = divView.getCurrentRebindReusableList() ?: return
            // Old children are removed before adding. A reused view may still be attached here,
            // and addView throws for a view that already has a parent.
            removeAllViews()
            for (item in items) {
                var view = reusableList.findReusableView(item.div)
                if (view == null) {
                    view = (divViewCreator.get() as DivBuilder)
                        .buildView(item.div, item.expressionResolver)
                }
                addView(view)
            }
        }

        /**
         * @return true когда view для div переиспользована
         */
        @JvmStatic
        fun DivContainer.tryAddReusableView(div2View: DivView, div: DivData): Boolean {
            val reusableList = div2View.getCurrentRebindReusableList()
            if (reusableList != null) {
                reusableList.findReusableView(div)?.let {
                    addView(it)
                    return true
                }
            }
            return false
        }
*/

        /**
         * 0->1&nbsp;1->2&nbsp;2->3&nbsp;3->4&nbsp;4->5&nbsp;5->6&nbsp;6->7&nbsp;7->8&nbsp;8->9&nbsp;9->10&nbsp;
         * 10->11&nbsp;11->12&nbsp;12->13&nbsp;13->14&nbsp;14->15&nbsp;16->17&nbsp;иначе->0&nbsp;
         */
        @JvmStatic
        fun incrementCode(code: Int): Int {
            // Only the listed codes advance. 15, negatives and anything else give 0, while 16
            // gives 17.
            when (code) {
                0 -> return 1
                1 -> return 2
                2 -> return 3
                3 -> return 4
                4 -> return 5
                5 -> return 6
                6 -> return 7
                7 -> return 8
                8 -> return 9
                9 -> return 10
                10 -> return 11
                11 -> return 12
                12 -> return 13
                13 -> return 14
                14 -> return 15
                16 -> return 17
            }
            return 0
        }

        // MD5-хэш строки в виде hex
        @JvmStatic
        fun md5Hex(string: String): String {
            if (TextUtils.isEmpty(string)) {
                return ""
            }
            try {
                val instance = MessageDigest.getInstance("MD5")
                val bs = instance.digest(string.toByteArray())
                var str = ""
                for (b in bs) {
                    // Each byte becomes two lowercase hex digits, with a leading zero added, so
                    // 0x0A gives "0a" and the result is always 32 characters.
                    var hex = Integer.toHexString(b.toInt() and 0xFF)
                    if (hex.length == 1) {
                        hex = "0$hex"
                    }
                    str += hex
                }
                return str
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }
            return ""
        }

        @JvmStatic
        fun runIfTrue(condition: Boolean, task: () -> Unit) {
            if (condition == true) {
                task.invoke()
            }
        }

        @JvmStatic
        fun runIfFalse(condition: Boolean, task: () -> Unit) {
            if (!condition) {
                task.invoke()
            }
        }

        @JvmStatic
        internal fun rangeEqualsList(
            array: Array<Any?>, offset: Int, count: Int,
            list: List<*>,
        ): Boolean {
            if (count != list.size) {
                return false
            }
            // The caller must keep offset + count within the array. A size mismatch returns false
            // before any element is read.
            for (index in 0..<count) {
                if (array[offset + index] != list[index]) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        internal fun arrayToString(
            array: Array<Any?>,
            offset: Int,
            count: Int,
            self: List<*>,
        ): String {
            // The capacity is only an estimate of about three characters per element; the builder
            // grows as needed.
            val sb = StringBuilder(2 + count * 3)
            sb.append("[")
            for (index in 0..<count) {
                if (index > 0) {
                    sb.append(", ")
                }
                val element = array[offset + index]
                // A collection that holds itself is printed as a label instead of recursing
                // forever.
                if (element === self) {
                    sb.append("(this Collection)")
                } else {
                    sb.append(element)
                }
            }
            return sb.append("]").toString()
        }

        @JvmStatic
        internal fun appendPlaceholders(count: Int, sb: StringBuilder) {
            // Three gives "?,?,?"; zero appends nothing.
            for (i in 0..<count) {
                sb.append("?")
                if (i < count - 1) {
                    sb.append(",")
                }
            }
        }

        // Сравнивает параметры страницы (PAGE и PAGE_SIZE) двух Bundle
        @JvmStatic
        fun isSamePageBundle(bundle1: Bundle?, bundle2: Bundle?): Boolean {
            if (bundle1 === bundle2) {
                return true
            }
            // Both being null was settled by the identity check, so bundle2 is non-null here. A
            // missing bundle matches one with neither PAGE nor PAGE_SIZE set, since missing keys
            // read as -1.
            if (bundle1 == null) {
                return bundle2!!.getInt(MediaBrowser.EXTRA_PAGE, -1) == -1 && bundle2.getInt(
                    MediaBrowser.EXTRA_PAGE_SIZE,
                    -1
                ) == -1
            }
            if (bundle2 == null) {
                return bundle1.getInt(MediaBrowser.EXTRA_PAGE, -1) == -1 && bundle1.getInt(
                    MediaBrowser.EXTRA_PAGE_SIZE,
                    -1
                ) == -1
            }
            return bundle1.getInt(MediaBrowser.EXTRA_PAGE, -1) == bundle2.getInt(
                MediaBrowser.EXTRA_PAGE,
                -1
            ) && bundle1.getInt(MediaBrowser.EXTRA_PAGE_SIZE, -1) == bundle2.getInt(
                MediaBrowser.EXTRA_PAGE_SIZE,
                -1
            )
        }

/*
        // true, если uri вида download с параметром url и фасад является DivView
        @JvmStatic
        fun isDownloadUri(uri: Uri?, divViewFacade: DivViewFacade): Boolean {
            if (uri == null) {
                return false
            }
            val downloadScheme = uri.authority
            if (downloadScheme == null || "download" != downloadScheme) {
                return false
            }
            if (uri.getQueryParameter("url") == null) {
                return false
            }
            return divViewFacade is DivView
        }
*/

        // Собирает запись из загруженного элемента, подставляя значения по умолчанию
        @JvmStatic
        fun createUploadEntity(upload: ResourceItem, now: Long): WebHistory {
            val tabId = StartupManager.getEnterRespId()
            val application = BaseApplication.instance
            val context = AppContextHolder.getContext()
            return WebHistory(
                tabId,
                if (upload.type == 0) ItemType.FOLDER else ItemType.URL,
                DeleteStatus.EXIST,
                upload.name ?: "",
                upload.url ?: "",
                BookmarkFolders.getFolderColor(context),
                upload.parentId ?: "0",
                upload.createTime ?: System.currentTimeMillis(),
                upload.uuid ?: UUID.randomUUID().toString(),
                false,
                false,
                upload.updateTime ?: now
            )
        }

        /**
         * @param format true --> единица с суффиксом B (MB), false --> без него (M)
         */
        @JvmStatic
        fun formatFileSize(size: Long, format: Boolean): UsageSample {
            val fileInfo = UsageSample(count = size)
            var ratio: Double = size.toDouble()
            val unit: String
            val pair2: Pair<*, *>
            // Thresholds are exact powers of 1024: 1536 gives 1.5 with "K", or "KB" when format is
            // true. Plain bytes keep "B" and never become "BB".
            if (ratio >= 1024 * 1024 * 1024) {
                ratio /= (1024 * 1024 * 1024).toDouble()
                pair2 = Pair(ratio, "G")
            } else if (ratio >= 1024 * 1024) {
                ratio /= (1024 * 1024).toDouble()
                pair2 = Pair(ratio, "M")
            } else if (ratio >= 1024) {
                ratio /= 1024.0
                pair2 = Pair(ratio, "K")
            } else {
                pair2 = Pair(ratio, "B")
            }
            fileInfo.ratio = pair2.first as Double
            unit = pair2.second as String
            var suffixType = unit
            if (format && suffixType != "B") {
                suffixType += "B"
            }
            fileInfo.suffix = suffixType
            return fileInfo
        }

        // Как formatFileSize, но к большей единице переходит уже с 0.9 её размера
        @JvmStatic
        fun formatFileSizeShort(size: Long): UsageSample {
            val fileInfo = UsageSample(count = size)
            var value = size.toDouble()
            val pair: Pair<*, *>

            // Switches at 0.9 of the next unit: 1000 bytes is at least 921.6, so it gives about
            // 0.98 with "K". Tags never carry a "B" suffix except for plain bytes.
            if (value >= 1024.0 * 1024.0 * 1024.0 * 0.9) {
                value /= 1073741824.0
                pair = Pair(value, "G")
            } else if (value >= 1024.0 * 1024.0 * 0.9) {
                value /= 1048576.0
                pair = Pair(value, "M")
            } else if (value >= 1024.0 * 0.9) {
                value /= 1024.0
                pair = Pair(value, "K")
            } else {
                pair = Pair(value, "B")
            }

            fileInfo.ratio = pair.first as Double
            fileInfo.suffix = pair.second as String
            return fileInfo
        }

        /**
         * Получение значения размера файла
         */
        @JvmStatic
        fun formatFileSizeValue(fileSize: UsageSample): String {
            val tmp = fileSize.suffix
            // Unknown tags fall back to a whole number.
            val pattern = when (tmp) {
                "B" -> {
                    "0"
                }

                "K" -> {
                    "0.0"
                }

                "M" -> {
                    "0.00"
                }

                "G" -> {
                    "0.00"
                }

                "KB" -> {
                    "0.0"
                }

                "MB" -> {
                    "0.00"
                }

                "GB" -> {
                    "0.00"
                }

                else -> "0"
            }
            // English symbols keep '.' as the decimal separator on any device locale.
            // DecimalFormat rounds half-even by default, so 1.25 with "0.0" gives "1.2".
            val df =
                DecimalFormat(pattern, DecimalFormatSymbols(Locale.ENGLISH))
            val displayValue = df.format(fileSize.ratio)
            return displayValue ?: ""
        }

/*
        // Оборачивает block в future; debugTag — метка для отладки
        @JvmStatic
        fun <T> ViewContainer.launchFuture(
            debugTag: String,
            block: () -> T,
        ): ListenableFuture<T> {
            return ClickBinder.getFuture(
                CompleterCallback(
                    this,
                    debugTag,
                    block,
                    4
                )
            )
        }
*/

        @JvmStatic
        internal fun normalizeMacAddress(addr: String?): String? {
            return if (addr == null || TextUtils.isEmpty(addr)) {
                null
            } else if ("02:00:00:00:00:00" != addr && "00:00:00:00:00:00" != addr) {
                addr.replace(":", "")
            } else {
                null
            }
        }

        @Volatile
        @JvmField
        var sDeviceId: String? = null

        // Возвращает идентификатор устройства: из памяти, из хранилища или формирует новый
        @JvmStatic
        fun getDeviceId(context: Application): String? {
            // Значение, уже закэшированное в памяти
            if (sDeviceId != null && sDeviceId!!.length == 32) {
                return sDeviceId
            }
            // Сначала читаем сохранённое значение
            var savedDeviceId: String? = ""
            try {
                if (context != null) {
                    savedDeviceId =
                        KeyValueStore.getString(
                            "key_app_did",
                            ""
                        )
                    if (savedDeviceId == null) {
                        savedDeviceId = ""
                    }
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
            // A stored ID is accepted only if it is non-empty and has a character other than '0'
            // or '1' before any '-'. A blank or all-binary value falls through to a fresh ID.
            if (isNotBinaryDigits(savedDeviceId, false)) {
                sDeviceId = savedDeviceId
                return savedDeviceId
            }

            //без этого найти и сгенерировать
            var macAddress: String? = null
            try {
                // Get mac first
                macAddress = normalizeMacAddress(DescriptorFactory.readMacAddress())
                // иначе берём ANDROID_ID
                if (TextUtils.isEmpty(macAddress)) {
                    macAddress =
                        Settings.System.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                }
                if (TextUtils.isEmpty(macAddress) || "9774d56d682e549c".equals(
                        macAddress,
                        ignoreCase = true
                    ) || !isNotBinaryDigits(macAddress, false)
                ) {
                    var wifiMac = ""
                    try {
                        val wifiManager =
                            context.getSystemService(Context.WIFI_SERVICE) as WifiManager
                        val wifiInfo = wifiManager.connectionInfo
                        wifiMac = wifiInfo!!.macAddress
                    } catch (th: Throwable) {
                        th.printStackTrace()
                        wifiMac = ""
                    }
                    macAddress = normalizeMacAddress(wifiMac)
                }
            } catch (th2: Throwable) {
                th2.printStackTrace()
            }
            // A found identifier is hashed to 32 hex characters. With none, a random UUID without
            // dashes is used, also 32 characters, so the next call's cache check accepts it.
            if (macAddress == null || TextUtils.isEmpty(macAddress)) {
                macAddress = UUID.randomUUID().toString().replace(
                    "-",
                    "",
                    false
                )
            } else {
                macAddress = md5Hex(macAddress)
            }
            // The ID is cached and returned even if persisting it throws. In that case the stored
            // value stays as it was, and a later process may derive a different ID.
            if (!TextUtils.isEmpty(macAddress)) {
                sDeviceId = macAddress
                if (!TextUtils.isEmpty(macAddress)) {
                    try {
                        KeyValueStore.putValue(
                            macAddress,
                            "key_app_did"
                        )
                    } catch (th: Throwable) {
                        th.printStackTrace()
                    }
                }
            }
            return macAddress
        }

        @JvmStatic
        internal fun getAvailableMemory(context: Context?): Long {
            // A null context fails the cast and lands in the catch, so it returns 0 like any other
            // failure.
            return try {
                val mi = ActivityManager.MemoryInfo()
                val activityManager =
                    context?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                activityManager.getMemoryInfo(mi)
                mi.availMem
            } catch (e: Throwable) {
                0L
            }
        }


        @JvmStatic
        @Throws(JSONException::class)
        fun JSONObject.getStringOrNull(name: String): String? {
            return if (this.has(name)) {
                this.getString(name)
            } else {
                null
            }
        }

        /**
         * MemTotal из /proc/meminfo в байтах
         */
        @JvmStatic
        fun readTotalMemory(): Float {
            // Only the first line is read, which must have the "MemTotal: <n> kB" shape. Token 1
            // is kilobytes, so "MemTotal: 2048 kB" gives 2097152. Any read or parse failure gives
            // 0.
            return try {
                val size = BufferedReader(
                    FileReader("/proc/meminfo")
                ).use { bufferedReader ->
                    Regex("\\s+").split(bufferedReader.readLine())[1].toFloat()
                }
                size * 1024.0f
            } catch (e: Throwable) {
                e.printStackTrace()
                0.0f
            }
        }

/*
        @JvmStatic
        internal fun ErrorBase.findErrorInfo(): ErrorInfo? {
            // WrappedError chains are unwrapped recursively until an ErrorWithInfo is found; any
            // other error gives null.
            return if (this is ErrorWithInfo) (this as ErrorWithInfo).info else if (this is WrappedError) {
                (this as WrappedError).original.findErrorInfo()
            } else null
        }
*/

        /**
         * проверьте, является ли код ответа кодом переадресации
         */

        @JvmStatic
        fun isRedirectCode(code: Int): Boolean {
            // 304 and 305 are not treated as redirects.
            return code == 301 || code == 302 || code == 303 || code == 300 || code == 307 || code == 308
        }

        /**
         * Returns true at the first character other than '0', '1' or '-'. With allowDot false, a
         * '-' seen first makes it false. Examples: "01a" is true, "0101" is false, "0-a" is false.
         */
        @JvmStatic
        fun isNotBinaryDigits(content: String?, allowDot: Boolean): Boolean {
            if (content == null || TextUtils.isEmpty(content)) {
                return false
            }
            for (i in 0 until content.length) {
                val a = content[i]
                if (a == '-') {
                    if (allowDot) {
                    } else {
                        return false
                    }
                } else {
                    if (a != '0' && a != '1') {
                        return true
                    }
                }
            }
            return false
        }

        @JvmStatic
        fun Array<Any?>.clearRange(start: Int, end: Int) {
            // end is exclusive; only references are cleared, and the array size is unchanged.
            for (index in start..<end) {
                this[index] = null
            }
        }
    }
}
