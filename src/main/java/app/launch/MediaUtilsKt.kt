/*
 * Standalone helpers for a browser: classifying stream URLs and content types, cutting URLs into
 * segments, query parameters and domains, naming files, locating icon files, turning drawables
 * into bitmaps and writing bitmaps as PNG. Most functions return an empty string, false or null on
 * bad input instead of throwing. matchStreamType reads the shared streamTypes map and compiles its
 * patterns into regexCache. isStreamUrl relies on extractLastSegment. appendGclid relies on
 * parseQueryParams. saveBitmap is the only suspending function and does its file work on the IO
 * dispatcher.
 */
package app.launch

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import app.browser.TabState
import app.logging.Logger
import com.google.common.net.InternetDomainName
import storage.StoragePaths
import com.ixvoro.quick.browser.BaseApplication
import com.ixvoro.quick.browser.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.net.URI
import java.net.URL
import java.net.URLDecoder
import java.util.Locale
import java.util.regex.Pattern

/**
 * Substrings that isStreamUrl looks for in the last URL segment.
 */
private val streamExtensions = listOf("m3u8", "mp4", "flv", "mpeg")

/**
 * Maps each stream extension to content types that go with it; m3u8 also lists generic types such
 * as octet-stream and text/html.
 */
private val streamPairs = mapOf(
    "m3u8" to listOf(
    "application/octet-stream",
    "application/vnd.apple.mpegurl",
    "application/mpegurl",
    "application/x-mpegurl",
    "audio/mpegurl",
    "audio/x-mpegurl",
    "text/plain; charset=utf-8",
    "text/html",
    "m3u8"
),
    "mp4" to listOf("video/mp4", "application/mp4", "video/h264"),
    "flv" to listOf("video/x-flv"),
    "f4v" to listOf("video/x-f4v"),
    "mpeg" to listOf("video/vnd.mpegurl")
)

/**
 * Shared mutable registry that matchStreamType searches. Nothing in this file adds entries, and
 * while it is empty matchStreamType returns null.
 */
val streamTypes = hashMapOf<String ,TabState>()

/**
 * Returns the value of a key that occurs in content, case-insensitively, either at the very start
 * or right after one or more characters that are neither word characters nor dots. For key "mp4",
 * "video/mp4" matches through the slash, but "x.mp4" and "amp4" do not. Hash-map order is not
 * fixed, so when several keys match, the winner is not defined.
 */
fun matchStreamType(content: String): TabState? {
    for (key in streamTypes.keys) {
        // Each key is compiled once and cached. Escaping makes '.' or '+' in a key match
        // literally.
        val regex = regexCache.getOrPut(key) {
            Regex(
                "(^${Regex.escape(key)})|([^\\w.]+${Regex.escape(key)})",
                RegexOption.IGNORE_CASE
            )
        }
        if (regex.containsMatchIn(content)) return streamTypes[key]
    }
    return null
}

/**
 * Filled only by matchStreamType. Entries are never removed here.
 */
val regexCache = mutableMapOf<String, Regex>()

/**
 * Needs an exact content-type match: ("report", "application/pdf") gives "report.pdf", but
 * "text/html; charset=utf-8" is not a key, so the name comes back unchanged.
 */
fun withMimeExtension(fileName: String, contentType: String): String {
    val extension = mimeToExtension[contentType]
        ?: return fileName
    return "$fileName.$extension"
}

/**
 * Keys are bare lower-case MIME types without parameters. Lookups are exact and case-sensitive.
 */
val mimeToExtension: Map<String, String> = mapOf(
    "application/manifest+json" to "webmanifest",
    "text/javascript" to "js",
    "application/json" to "json",
    "application/msword" to "doc",
    "application/n-quads" to "nq",
    "application/n-triples" to "nt",
    "application/octet-stream" to "bin",
    "application/oda" to "oda",
    "application/pdf" to "pdf",
    "application/pkcs7-mime" to "p7c",
    "application/postscript" to "ps",
    "application/trig" to "trig",
    "application/vnd.apple.mpegurl" to "m3u8",
    "application/vnd.ms-excel" to "xls",
    "application/vnd.ms-powerpoint" to "ppt",
    "application/wasm" to "wasm",
    "application/x-bcpio" to "bcpio",
    "application/x-cpio" to "cpio",
    "application/x-csh" to "csh",
    "application/x-dvi" to "dvi",
    "application/x-gtar" to "gtar",
    "application/x-hdf" to "hdf",
    "application/x-hdf5" to "h5",
    "application/x-latex" to "latex",
    "application/x-mif" to "mif",
    "application/x-netcdf" to "cdf",
    "application/x-pkcs12" to "p12",
    "application/x-pn-realaudio" to "ram",
    "application/x-python-code" to "pyc",
    "application/x-sh" to "sh",
    "application/x-shar" to "shar",
    "application/x-shockwave-flash" to "swf",
    "application/x-sv4cpio" to "sv4cpio",
    "application/x-sv4crc" to "sv4crc",
    "application/x-tar" to "tar",
    "application/x-tcl" to "tcl",
    "application/x-tex" to "tex",
    "application/x-texinfo" to "texi",
    "application/x-troff" to "roff",
    "application/x-troff-man" to "man",
    "application/x-troff-me" to "me",
    "application/x-troff-ms" to "ms",
    "application/x-ustar" to "ustar",
    "application/x-wais-source" to "src",
    "application/xml" to "xsl",
    "application/zip" to "zip",
    "audio/3gpp" to "3gp",
    "audio/3gpp2" to "3g2",
    "audio/aac" to "aac",
    "audio/basic" to "au",
    "audio/mpeg" to "mp3",
    "audio/opus" to "opus",
    "audio/x-aiff" to "aiff",
    "audio/x-pn-realaudio" to "ra",
    "audio/x-wav" to "wav",
    "image/avif" to "avif",
    "image/bmp" to "bmp",
    "image/gif" to "gif",
    "image/ief" to "ief",
    "image/jpeg" to "jpg",
    "image/heic" to "heic",
    "image/heif" to "heif",
    "image/png" to "png",
    "image/svg+xml" to "svg",
    "image/tiff" to "tiff",
    "image/vnd.microsoft.icon" to "ico",
    "image/webp" to "webp",
    "image/x-cmu-raster" to "ras",
    "image/x-portable-anymap" to "pnm",
    "image/x-portable-bitmap" to "pbm",
    "image/x-portable-graymap" to "pgm",
    "image/x-portable-pixmap" to "ppm",
    "image/x-rgb" to "rgb",
    "image/x-xbitmap" to "xbm",
    "image/x-xpixmap" to "xpm",
    "image/x-xwindowdump" to "xwd",
    "message/rfc822" to "eml",
    "text/css" to "css",
    "text/csv" to "csv",
    "text/html" to "html",
    "text/n3" to "n3",
    "text/plain" to "txt",
    "text/richtext" to "rtx",
    "text/tab-separated-values" to "tsv",
    "text/vtt" to "vtt",
    "text/x-python" to "py",
    "text/x-setext" to "etx",
    "text/x-sgml" to "sgm",
    "text/x-vcard" to "vcf",
    "text/xml" to "xml",
    "video/mp4" to "mp4",
    "video/mpeg" to "mpeg",
    "video/quicktime" to "qt",
    "video/webm" to "webm",
    "video/x-msvideo" to "avi",
    "video/x-sgi-movie" to "movie"
)

/**
 * The extension may appear anywhere in the segment, not only at its end: "clip.mp4" and
 * "mp4info.html" both match, and so does "a.m3u8?x=1" because the query is cut off first.
 */
fun isStreamUrl(url: String): Boolean {
    val lastSegment = extractLastSegment(url)
    if (TextUtils.isEmpty(lastSegment)) return false
    for (extension in streamExtensions) {
        if (lastSegment.contains(extension)) return true
    }
    return false
}

/**
 * The file name is the hash of the domain string, so different domains can share a file, and a
 * null domain gives "0.png". The app's external "icon" directory is preferred, with
 * StoragePaths.iconDir used when it is unavailable.
 */
fun getIconFilePath(domain: String?): String {
    val domainName = "${domain.hashCode()}.png"
    // Throws if the application context is not available yet.
    val context = BaseApplication.context()!!
    val externalFilePath =
        context.getExternalFilesDir("icon")?.absolutePath ?: StoragePaths.iconDir
    return "$externalFilePath${File.separator}$domainName"
}

/**
 * Draws the drawable into a square w-by-w bitmap. It uses ARGB_4444 when the drawable is not
 * opaque, so transparency is kept, and RGB_565 otherwise. A drawable without a positive intrinsic
 * size gets a 1x1 bitmap. The result is null for a null drawable or when allocation runs out of
 * memory.
 */
fun drawableToBitmap(resource: Drawable?, w: Int): Bitmap? {
    if (resource == null) return null
    val config = if (resource.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_4444
    else Bitmap.Config.RGB_565
    val bitmap = if (resource.intrinsicWidth <= 0 || resource.intrinsicHeight <= 0) {
        Bitmap.createBitmap(1, 1, config)
    } else {
        try {
            Bitmap.createBitmap(w, w, config)
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            return null
        }
    }
    // A drawing failure is only logged, so the caller still gets the bitmap, which may be blank.
    try {
        val canvas = Canvas(bitmap)
        resource.setBounds(0, 0, canvas.width, canvas.height)
        resource.draw(canvas)
    }catch (e: Throwable) {
        e.printStackTrace()
    }
    return bitmap
}

fun resolveUrl(base: String?, url: String?): String {
    if (base == null || base.isEmpty() || url == null || url.isEmpty()) return ""
    try {
        if (URI(url).isAbsolute) {
            return url
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    val resolvedUrl: String = try {
        URL(URL(base), url).toString()
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
    return resolvedUrl
}


fun extractLastSegment(orgUrl: String): String {
    if (TextUtils.isEmpty(orgUrl)) {
        return ""
    }
    var result = orgUrl

    val hashIndex = result.lastIndexOf('#')
    if (hashIndex > 0) {
        result = result.substring(0, hashIndex)
    }

    val queryIndex = result.indexOf('?')
    if (queryIndex > 0) {
        result = result.substring(0, queryIndex)
    }

    val slashIndex = result.lastIndexOf('/')
    if (slashIndex >= 0) {
        result = result.substring(slashIndex + 1)
    }
    return result
}

fun getFileNameFromUrl(url: String): String {
    return try {
        val lastUrl = URI(url).path
        var fileName = lastUrl.substring(lastUrl.lastIndexOf('/') + 1)
        val fileInd = fileName.indexOf("?")

        if (fileInd != -1) {
            fileName = fileName.substring(0, fileInd)
        }
        URLDecoder.decode(fileName, "UTF-8")
    } catch (ignored: Exception) {
        ""
    }
}

/**
 * Tries "name.ext", then "name(1).ext", "name(2).ext" and so on, and returns the first name not
 * present in path.
 */
fun uniqueFileName(path: String, filename: String, ext: String): String {
    var name = "$filename.$ext"
    var number = 0
    while (File(path, name).exists()) {
        number++
        name = "$filename($number).$ext"
    }
    return name
}

/**
 * Maps search-engine indexes 0 to 4 to their transparent page icons. Any other value falls to the
 * default resource.
 */
fun getIconResId(scheme: Int): Int{
    return when (scheme) {
        0 -> {
            R.drawable.page_icon_google_transparent
        }

        1 -> {
            R.drawable.page_icon_duckduckgo_transparent
        }

        2 -> {
            R.drawable.page_icon_bing_transparent
        }

        3 -> {
            R.drawable.page_icon_baidu_transparent
        }

        4 -> {
            R.drawable.page_icon_yandex_transparent
        }

        else -> {
            2131231619
        }
    }
}

fun getDomainName(url: String?): String {
    val host = if (!url.isNullOrEmpty()) {
        try {
            Uri.parse(url).host ?: ""
        } catch (ignored: Exception) {
            ""
        }
    } else ""
    if (host.isEmpty()) return url ?: ""
    return try {
        val domainName = InternetDomainName.from(host).topPrivateDomain()
        domainName.toString()
    }catch (e: Throwable){
        url ?: ""
    }
}

/**
 * Returns the text after the last dot only when the whole name uses letters, digits, '_', '.',
 * '-', parentheses and '%'. "clip(1).mp4" gives "mp4", while "my clip.mp4" and a name without a
 * dot give "".
 */
fun getFileExtension(filename: String): String {
    if (filename.isEmpty())
        return ""
    val pattern = "[a-zA-Z_0-9\\.\\-\\(\\)\\%]+"
    if (!Pattern.matches(pattern, filename)) return ""

    val index = filename.lastIndexOf('.')
    return if (index >= 0) filename.substring(index + 1) else ""

}

fun parseQueryParams(url: String) = LinkedHashMap<String, String>().apply {
    val query = try {
        URL(url)
    } catch (ignored: Throwable) {
        null
    }?.query
    if (query != null) {
        for (item in query.split("&")) {
            val param = item.split("=").map { it.trim() }
            // A parameter without "=" gets an empty value.
            put(param[0], param.getOrNull(1) ?: "")
        }
    }
}

fun isM3u8Url(url: String?): Boolean {
    if (url.isNullOrEmpty()) return false
    val lowercaseUrl = url.lowercase(Locale.getDefault())
    val urlWithoutParams = lowercaseUrl.substringBefore("?")
    val m3u8UrlWithoutHash = urlWithoutParams.substringBefore("#")
    return m3u8UrlWithoutHash.endsWith(".m3u8")
}

/**
 * Valid means java.net.URL accepts the string; a bare host such as "example.com" fails because it
 * has no protocol.
 */
fun isValidUrl(url: String?): Boolean {
    if (url.isNullOrEmpty()) return false
    return try {
        URL(url)
        true
    } catch (ignored: Throwable) {
        false
    }
}

/**
 * Square brackets are percent-encoded first, so a URL containing them is judged in encoded form.
 * The whole trimmed string must match the pattern.
 */
fun isWebUrl(url: String?): Boolean {
    try {
        if (url.isNullOrEmpty()) return false
        val formattedUrl = url.trim().replace("[", "%5B").replace("]", "%5D")
        return android.util.Patterns.WEB_URL.matcher(formattedUrl).matches()
    }catch (ignored: Exception){
        return false
    }
}

fun appendGclid(url: String?): String? {
    try {
        if (url.isNullOrEmpty()) return url
        var google: String? = ""
        var finalUrl: String? = url
        val params = parseQueryParams(url)
        for (param in params) {
            if ("gclid" == param.key && param.value.isNotEmpty()) {
                google = param.value
            }
        }
        val adurlPosition = url.indexOf("adurl=")
        if (adurlPosition != -1) {
            // 6 is the length of "adurl=", so the target starts right after the equals sign.
            finalUrl = url.substring(adurlPosition + 6)
            finalUrl += "&gclid=$google"
        }
        return finalUrl
    }catch (e: Throwable){
        Logger.logError(e)
    }
    return url
}

/**
 * Returns true only when compress reports success, and false for any null argument. An error
 * opening the file reaches the caller.
 */
suspend fun saveBitmap(bitmap: Bitmap?, titleData: String?, imageUrl: String?) = withContext(Dispatchers.IO) {
    // titleData is the directory and imageUrl the file name; the bitmap is written as PNG.
    if (bitmap == null || titleData == null || imageUrl == null) return@withContext false
    val file = File(titleData, imageUrl)
    // The result is not checked; a failure to create directories shows up when the stream opens.
    file.parentFile?.mkdirs()
    // use closes the stream even if compress throws. PNG is lossless, so the quality value of 100
    // does not change the output.
    FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}
