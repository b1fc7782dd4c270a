package app.helper

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import com.tencent.mmkv.MMKV
import org.json.JSONArray
import org.json.JSONObject
import app.ads3.ConfigManager
import app.ads3.MmkvStore
import app.ads3.ObjectPools
import java.io.Closeable
import java.io.EOFException
import java.io.File
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import app.ads3.AdTracker
// In no file of the code (okhttp, DivKit and Facebook SDK internals, the ad SDK's start coroutine and scope):
/*
import async.AdScope
import async.CoroutineLauncher
import buffers.BufferSource
import callbacks.ValueCallback2
import com.facebook.FacebookSdk
import cookies.DateUtils
import app.web.DisplayContextCompat
import div.builder.DisposableContainer
import errors.UnknownEnumException
import expressions.ExpressionResolver
import features.FeatureEntry
import http.HttpUtils
import locale.LocaleContextCompat
import model.AnimationSource
import model.BackgroundImage
import model.BackgroundSolid
import model.BackgroundSource
import model.BorderSet
import model.BorderSource
import model.DivData
import model.DividerImage
import model.DividerSolid
import model.DividerSource
import model.FilterSource
import model.FontWeightSource
import model.OffsetFixed
import model.OffsetSource
import model.ShadowBundle
import model.ShadowSource
import model.TransitionImage
import model.TransitionSet
import model.TransitionSolid
import model.TransitionSource
import persistence.DelayLauncher
import rendering.RenderConstants
import reports.AnrReportRecord
import reports.ReportType
import startup.InitCoroutine
import app.ads3.AdConfigStore
import typeface.FontWeight
import variables.ValueType
*/

abstract class AppUtils {

    abstract fun setEnabled(enabled: Boolean)

    abstract fun setActive(active: Boolean)

    abstract fun reset()

    abstract fun start()

    abstract fun isReady(): Boolean

    companion object {
        /**
         * Holds the Application, which lives as long as the process, not an Activity.
         */
        @SuppressLint("StaticFieldLeak")
        @JvmField
        var application: Application? = null

        // parseHttpDate waits for okhttp's date patterns (cookies.DateUtils, http.HttpUtils), in no file of the code:
        /*
        @JvmStatic
        fun parseHttpDate(end: Int, value: String): Long {
            var year = -1
            var month = -1
            var day = -1
            var hour = -1
            var minute = -1
            var second = -1
            val m = DateUtils.TIME_PATTERN.matcher(value)
            var position = indexOfDelimiter(value, 0, end, false)
            while (position < end) {
                // Each pass takes one token: position is its first character and ruleEnd the first
                // separator after it, so the matcher region covers exactly that token.
                val ruleEnd = indexOfDelimiter(value, position + 1, end, true)
                m.region(position, ruleEnd)
                // Time is tried first and each field is filled only once, by the first token that
                // matches it; later tokens that would match the same field are ignored.
                if (hour == -1 && m.usePattern(DateUtils.TIME_PATTERN).matches()) {
                    hour = m.group(1).toInt()
                    minute = m.group(2).toInt()
                    second = m.group(3).toInt()
                } else if (day == -1 && m.usePattern(DateUtils.DAY_OF_MONTH_PATTERN).matches()) {
                    day = m.group(1).toInt()
                } else if (month == -1 && m.usePattern(DateUtils.MONTH_PATTERN).matches()) {
                    val monthString = m.group(1).lowercase(Locale.US)
                    month = DateUtils.MONTH_PATTERN.pattern().indexOf(monthString) / 4
                } else if (year == -1 && m.usePattern(DateUtils.YEAR_PATTERN).matches()) {
                    year = m.group(1).toInt()
                }
                position = indexOfDelimiter(value, ruleEnd + 1, end, false)
            }
            // Two-digit years are widened: 95 becomes 1995 and 05 becomes 2005; four-digit years
            // pass through unchanged.
            if (year in 70..99) {
                year += 1900
            }
            if (year in 0..69) {
                year += 2000
            }
            // Any field still at -1 because no token matched it fails one of these checks with
            // IllegalArgumentException.
            require(year >= 1601) { "Failed requirement." }
            require(month != -1) { "Failed requirement." }
            require(day in 1..31) { "Failed requirement." }
            require(hour in 0..23) { "Failed requirement." }
            require(minute in 0..59) { "Failed requirement." }
            require(second in 0..59) { "Failed requirement." }
            // The calendar is non-lenient, so a date that passed the range checks but does not
            // exist, such as day 31 in a 30-day month, throws when timeInMillis is computed
            // instead of rolling over into the next month.
            val calendar = GregorianCalendar(HttpUtils.UTC)
            calendar.isLenient = false
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, month - 1)
            calendar.set(Calendar.DAY_OF_MONTH, day)
            calendar.set(Calendar.HOUR_OF_DAY, hour)
            calendar.set(Calendar.MINUTE, minute)
            calendar.set(Calendar.SECOND, second)
            calendar.set(Calendar.MILLISECOND, 0)
            return calendar.timeInMillis
        }
        */

        @JvmStatic
        fun equalsIgnoreCaseAscii(a: String, b: String): Boolean {
            val length = a.length
            if (a === b) {
                return true
            }
            if (length != b.length) {
                return false
            }
            for (i in 0 until length) {
                val av = a[i]
                val bv = b[i]
                if (av != bv) {
                    // Offset of the lowercased char from 'a'; only ASCII letters fall below 26
                    val al = ((av.code or 0x20) - 'a'.code).toChar()
                    val bl = ((bv.code or 0x20) - 'a'.code).toChar()
                    // For a non-letter the subtraction can go below zero and wraps to a large
                    // char, e.g. '@' gives 0xFFFF, so every non-letter fails the >= 26 test. '['
                    // and '{' both give 26 and are rejected too.
                    if (al >= '\u001a' || al != bl) {
                        return false
                    }
                }
            }
            return true
        }

        @JvmStatic
        fun toUpperCaseAscii(original: String): String {
            var modifiedAt = -1
            val length = original.length
            for (i in 0 until length) {
                if (original[i] in 'a'..'z') {
                    modifiedAt = i
                    break
                }
            }
            if (modifiedAt == -1) {
                return original
            }
            // The original instance is returned when nothing changes; otherwise the copy is
            // converted from the first lowercase letter on.
            val modified = original.toCharArray()
            for (i in modifiedAt until length) {
                val c = modified[i]
                if (c in 'a'..'z') {
                    // Flipping bit 0x20 changes case only within 'a'..'z', e.g. 'a' (0x61) becomes
                    // 'A' (0x41); non-ASCII letters are left as they are.
                    modified[i] = (c.code xor 0x20).toChar()
                }
            }
            return String(modified)
        }

        @JvmStatic
        fun toLowerCaseAscii(original: String): String {
            var modifiedAt = -1
            val length = original.length
            for (i in 0 until length) {
                if (original[i] in 'A'..'Z') {
                    modifiedAt = i
                    break
                }
            }
            if (modifiedAt == -1) {
                return original
            }
            val modified = original.toCharArray()
            for (i in modifiedAt until length) {
                val c = modified[i]
                if (c in 'A'..'Z') {
                    // Same bit flip in the other direction: 'A' (0x41) becomes 'a' (0x61).
                    modified[i] = (c.code xor 0x20).toChar()
                }
            }
            return String(modified)
        }

        // colorToRgbaString and toFontWeight wait for DivKit's classes (rendering.RenderConstants, model.FontWeightSource,
        // typeface.FontWeight), in no file of the code:
        /*
        @JvmStatic
        fun colorToRgbaString(color: Int): String {
            // Only read; the value is not used
            val level = RenderConstants.level
            // Locale.US keeps '.' as the decimal mark; alpha is scaled to three places, e.g.
            // 0x80FF0000 gives "rgba(255,0,0,0.502)".
            return String.format(
                Locale.US,
                "rgba(%d,%d,%d,%.3f)",
                Color.red(color),
                Color.green(color),
                Color.blue(color),
                Color.alpha(color) / 255.0
            )
        }

        @JvmStatic
        fun toFontWeight(weight: FontWeightSource): FontWeight {
            // Maps by declaration order of FontWeightSource, so reordering that enum changes the
            // result; any ordinal beyond 3 throws.
            return when (weight.ordinal) {
                0 -> FontWeight.LIGHT
                1 -> FontWeight.MEDIUM
                2 -> FontWeight.REGULAR
                3 -> FontWeight.BOLD
                else -> throw UnknownEnumException(0)
            }
        }
        */

        @JvmStatic
        fun requireNonNullWithMessage(value: Any?, message: String) {
            if (value == null) {
                throw NullPointerException(message)
            }
        }

        // parseValueType and parseJsonEntries wait for variables.ValueType and features.FeatureEntry, in no file of the code:
        /*
        @JvmStatic
        fun parseValueType(type: String): ValueType? {
            // Matching is case-sensitive; any other name gives null.
            return when (type) {
                "string" -> ValueType.STRING
                "integer" -> ValueType.INTEGER
                "number" -> ValueType.NUMBER
                "boolean" -> ValueType.BOOLEAN
                "color" -> ValueType.COLOR
                "url" -> ValueType.URL
                "dict" -> ValueType.DICT
                "array" -> ValueType.ARRAY
                else -> null
            }
        }

        @JvmStatic
        fun parseJsonEntries(json: JSONObject) {
            val keys = json.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                // Values that are not JSON objects, and objects with a missing or empty "k", are
                // skipped; a missing "v" becomes an empty string.
                val objConf = json.optJSONObject(key) ?: continue
                val k = objConf.optString("k")
                val v = objConf.optString("v")
                if (k.isEmpty()) continue
                val registry = FeatureEntry.registry()
                val entry = FeatureEntry(
                    key,
                    k.split(","),
                    v
                )
                registry.add(entry)
            }
        }
        */

        @JvmStatic
        fun getAppContext(): Context? {
            // When application is already set, that Application itself is returned; otherwise it
            // is looked up through framework classes by reflection, cached, and its
            // applicationContext is returned. The result is null when both lookups fail.
            return application ?: run {
                application = try {
                    Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication")
                        .invoke(null) as Application?
                } catch (e: Exception) {
                    null
                } ?: try {
                    Class.forName("android.app.AppGlobals")
                        .getMethod("getInitialApplication")
                        .invoke(null) as Application?
                } catch (e: Exception) {
                    null
                }
                application?.applicationContext
            }
        }

        // wrapContextForLocale waits for app.web.DisplayContextCompat and locale.LocaleContextCompat, in no file of the code:
        /*
        @JvmStatic
        fun wrapContextForLocale(context: Context): Context {
            // Starts from the application context and carries over the caller's display (API 34+)
            // and locale (API 30+) only when they differ; below API 30 no locale is applied.
            var updated = context.applicationContext
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                val oldDisplayId = DisplayContextCompat.getDisplayId(context)
                if (oldDisplayId != DisplayContextCompat.getDisplayId(updated)) {
                    updated = DisplayContextCompat.createDisplayContext(updated, oldDisplayId)
                }
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return updated
            val overrideLocale = LocaleContextCompat.getLocale(context)
            return if (overrideLocale != LocaleContextCompat.getLocale(updated)) LocaleContextCompat.createLocaleContext(
                updated,
                overrideLocale
            ) else updated
        }
        */

        @JvmStatic
        fun getMessagingPreferences(context: Context): SharedPreferences {
            val applicationContext = context.applicationContext
            // Falls back to the given context when it has no application context; mode 0 is
            // private to the app.
            return (applicationContext ?: context)
                .getSharedPreferences("com.google.firebase.messaging", 0)
        }

        @JvmStatic
        fun closeWithSuppressed(resource: Closeable?, throwable: Throwable?) {
            resource ?: return
            // With no primary throwable a failure in close propagates; otherwise it is attached as
            // suppressed so the original error is not masked.
            if (throwable == null) {
                resource.close()
                return
            }
            try {
                resource.close()
            } catch (closeErr: Throwable) {
                throwable.addSuppressed(closeErr)
            }
        }

        @JvmStatic
        fun indexOfDelimiter(value: String, start: Int, end: Int, delimiters: Boolean): Int {
            var i = start
            var c: Char
            while (i < end) {
                c = value[i++]
                val isDelimiter = (c < ' ' && c != '\t') || c >= '\u007f' ||
                    c in '0'..'9' ||
                    c in 'a'..'z' ||
                    c in 'A'..'Z' ||
                    c == ':'
                if (isDelimiter == !delimiters) {
                    return i - 1
                }
            }
            return end
        }

        // The DivKit binders, the okhttp body sniff and the crash reports wait for their classes (model.*, buffers.BufferSource,
        // reports.*), in no file of the code:
        /*
        @JvmStatic
        fun hasAnyItems(divData: DivData): Boolean {
            // True when any of items, variables or triggers has at least one element.
            return divData.holder.run {
                !items.isNullOrEmpty() || !variables.isNullOrEmpty() || !triggers.isNullOrEmpty()
            }
        }

        @JvmStatic
        fun isTextBody(source: BufferSource): Boolean {
            return try {
                val prefix = BufferSource()
                // At most 64 bytes are examined, and of those at most 16 code points; an empty
                // source counts as text.
                val prefixByteCount = minOf(source.size, CHARACTER_SNIFF_BYTE_COUNT).toLong()
                source.copyTo(prefix, 0, prefixByteCount)

                for (i in 0 until CHARACTER_SNIFF_CODEPOINTS_COUNT) {
                    if (prefix.exhausted()) {
                        break
                    }
                    val code = prefix.readCodePoint()
                    // A control character that is not whitespace, such as NUL, marks the body as
                    // not text, while tab and newline are allowed.
                    if (Character.isISOControl(code) && !Character.isWhitespace(code)) {
                        return false
                    }
                }
                return true
            } catch (e: EOFException) {
                false
            }
        }

        private const val CHARACTER_SNIFF_BYTE_COUNT = 64L

        private const val CHARACTER_SNIFF_CODEPOINTS_COUNT = 16

        private val CRASH_FILE_PREFIX = "crash_log_"

        private val ANR_FILE_PREFIX = "anr_log_"

        @JvmStatic
        fun createCrashReport(throwable: Throwable?, reportType: ReportType): AnrReportRecord {
            val report = AnrReportRecord()
            report.reportType = reportType
            val appContext: Context = FacebookSdk.getApplicationContext()
            val packageName = appContext.packageName
            var versionName: String? = null
            try {
                // versionName stays null when the package cannot be found.
                val packageInfo = appContext.packageManager.getPackageInfo(packageName, 0)
                versionName = packageInfo?.versionName
            } catch (ignored: PackageManager.NameNotFoundException) {
            }
            report.version = versionName
            // When a cause exists, the reason is the cause's text rather than the outer
            // throwable's.
            report.reason = if (throwable == null) {
                null
            } else if (throwable.cause == null) throwable.toString() else throwable.cause.toString()
            val stack = if (throwable == null) {
                null
            } else {
                val array = JSONArray()
                var cursor: Throwable? = throwable
                var lastCursor: Throwable? = null
                // Walks the cause chain, appending every frame of each throwable in turn; the
                // identity check stops a throwable that names itself as its cause.
                while (cursor != null && cursor !== lastCursor) {
                    for (entry in cursor.stackTrace) array.put(entry.toString())
                    lastCursor = cursor
                    cursor = cursor.cause
                }
                array.toString()
            }
            report.callstack = stack
            // Seconds, not milliseconds, so two reports of the same type in the same second get
            // the same file name.
            report.timestamp = System.currentTimeMillis() / 1000
            // The prefixes must match the startsWith checks in createReportFromFile for the type
            // to be recovered on reload; e.g. timestamp 1234 gives "crash_log_1234.json".
            report.filename = StringBuffer()
                .append(
                    when (reportType) {
                        ReportType.CrashReport -> CRASH_FILE_PREFIX
                        ReportType.AnrReport -> ANR_FILE_PREFIX
                        ReportType.Analysis-> "analysis_log_"
                        ReportType.CrashShield -> "shield_log_"
                        ReportType.ThreadCheck-> "thread_check_log_"
                        else -> run {
                            "Unknown"
                        }
                    }
                )
                .append(report.timestamp.toString())
                .append(".json")
                .toString()
            return report
        }

        @JvmStatic
        fun bindBorderSet(
            container: DisposableContainer,
            borderSet: BorderSet?,
            resolver: ExpressionResolver,
            callback: (Any) -> Unit
        ) {
            if (borderSet == null) {
                return
            }

            // Every subscription goes into the container so all of them are disposed together.
            container.add(borderSet.all.observe(resolver, callback))
            container.add(borderSet.right.observe(resolver, callback))
            container.add(borderSet.left.observe(resolver, callback))
        }

        @JvmStatic
        fun bindBorderSource(
            container: DisposableContainer,
            border: BorderSource?,
            resolver: ExpressionResolver,
            callback: (Any) -> Unit
        ) {
            if (border != null) {
                val bundle = border.bundle
                container.add(bundle.color.observe(resolver, callback))
                // The background and border are bound through the same container, so one dispose
                // releases the whole tree.
                bindBackgroundSet(container, bundle.background, resolver, callback)
                bindBorderSet(container, bundle.border, resolver, callback)
            }
        }

        @JvmStatic
        fun bindShadowBundle(
            container: DisposableContainer,
            shadow: ShadowBundle?,
            resolver: ExpressionResolver,
            callback: (Any) -> Unit
        ) {
            if (shadow == null) {
                return
            }

            container.add(shadow.top.observe(resolver, callback))
            container.add(shadow.bottom.observe(resolver, callback))
            val end = shadow.end
            val start = shadow.start
            // Left and right are only observed when neither start nor end is set
            if (start == null && end == null) {
                container.add(shadow.left.observe(resolver, callback))
                container.add(shadow.right.observe(resolver, callback))
            } else {
                // The container receives null for a side that is not set.
                container.add(start?.observe(resolver, callback))
                container.add(end?.observe(resolver, callback))
            }
        }

        @JvmStatic
        fun bindOffsetSet(
            container: DisposableContainer,
            radius: ShadowSource?,
            resolver: ExpressionResolver,
            callback: (Any) -> Unit
        ) {
            radius ?: return

            container.add(radius.value.observe(resolver, callback))
            container.add(radius.unit.observe(resolver, callback))
        }

        @JvmStatic
        fun bindAnimationSet(
            container: DisposableContainer,
            animationSource: AnimationSource?,
            resolver: ExpressionResolver,
            callback: ValueCallback2
        ) {
            animationSource ?: return

            // Only the offset and fixed forms have observable values; any other subtype adds
            // nothing.
            if (animationSource is OffsetSource) {
                val offsetValue = animationSource.value
                container.add(offsetValue.unit?.observe(resolver, callback))
                container.add(offsetValue.value.observe(resolver, callback))
            } else if (animationSource is OffsetFixed) {
                container.add(animationSource.fixed.value.observe(resolver, callback))
            }
        }

        @JvmStatic
        fun bindDividerSet(
            container: DisposableContainer,
            divider: DividerSource?,
            resolver: ExpressionResolver,
            callback: (Any) -> Unit
        ) {
            divider ?: return

            if (divider is DividerSolid) {
                val style = divider.style
                container.add(style.color.observe(resolver, callback))
                container.add(style.width.observe(resolver, callback))
            } else if (divider is DividerImage) {
                container.add(divider.content.value.observe(resolver, callback))
            }
        }

        @JvmStatic
        fun bindFilterSet(
            container: DisposableContainer,
            filterSet: FilterSource?,
            resolver: ExpressionResolver,
            callback: (Any) -> Unit
        ) {
            filterSet ?: return

            container.add(filterSet.color?.observe(resolver, callback))

            bindOffsetSet(
                container, filterSet.width,
                resolver, callback
            )

            bindOffsetSet(
                container, filterSet.height,
                resolver, callback
            )

            bindOffsetSet(
                container, filterSet.radius,
                resolver, callback
            )
            bindBorderSet(
                container, filterSet.border,
                resolver, callback
            )
        }

        @JvmStatic
        fun bindBackgroundSet(
            container: DisposableContainer,
            background: BackgroundSource?,
            resolver: ExpressionResolver,
            callback: (Any) -> Unit
        ) {
            background ?: return

            if (background is BackgroundImage) {
                bindFilterSet(
                    container,
                    background.filter,
                    resolver,
                    callback
                )
            } else if (background is BackgroundSolid) {
                val stroke = background.stroke
                container.add(stroke.color?.observe(resolver, callback))
                bindOffsetSet(container, stroke.width, resolver, callback)
                bindBorderSet(container, stroke.border, resolver, callback)
            }
        }

        @JvmStatic
        fun bindForegroundSet(
            container: DisposableContainer,
            foreground: TransitionSource?,
            resolver: ExpressionResolver,
            callback: (Any) -> Unit
        ) {
            foreground ?: return

            if (foreground is TransitionSolid) {
                val size = foreground.size
                container.add(size.value.observe(resolver, callback))
                container.add(size.unit.observe(resolver, callback))
            } else if (foreground is TransitionImage) {
                container.add(foreground.image.value?.observe(resolver, callback))
            } else if (foreground is TransitionSet) {
                val style = foreground.style
                container.add(style.color?.observe(resolver, callback))
                val start = style.start
                container.add(start?.unit?.observe(resolver, callback))
                container.add(start?.value?.observe(resolver, callback))
                val end = style.end
                container.add(end?.unit?.observe(resolver, callback))
                container.add(end?.value?.observe(resolver, callback))
            }
        }

        @JvmStatic
        fun createAnrReport(reason: String, callstack: String): AnrReportRecord {
            val report = AnrReportRecord()
            report.reportType = ReportType.AnrReport
            val appContext = FacebookSdk.getApplicationContext()
            val packageName = appContext.packageName
            var versionName: String? = null
            try {
                val packageInfo = appContext.packageManager.getPackageInfo(packageName, 0)
                versionName = packageInfo?.versionName
            } catch (ignored: PackageManager.NameNotFoundException) {
            }
            report.version = versionName
            report.reason = reason
            report.callstack = callstack
            report.timestamp = System.currentTimeMillis() / 1000
            report.filename = StringBuffer()
                .append(ANR_FILE_PREFIX)
                .append(report.timestamp.toString())
                .append(".json")
                .toString()
            return report
        }

        @JvmStatic
        fun createReportFromFile(file: File): AnrReportRecord {
            val report = AnrReportRecord()
            val fileName = file.name
            report.filename = fileName
            // The type comes only from the file name prefix; a name with no known prefix becomes
            // Unknown.
            report.reportType = when {
                fileName.startsWith(CRASH_FILE_PREFIX) -> ReportType.CrashReport
                fileName.startsWith("thread_check_log_") -> ReportType.ThreadCheck
                fileName.startsWith("analysis_log_") -> ReportType.Analysis
                fileName.startsWith("shield_log_") -> ReportType.CrashShield
                fileName.startsWith(ANR_FILE_PREFIX) -> ReportType.AnrReport
                else -> ReportType.Unknown
            }
            // Only the file's name is passed, not its path. When nothing is read, only filename
            // and reportType are set.
            val json = DelayLauncher.readJson(fileName)
            if (json != null) {
                report.timestamp = json.optLong("timestamp", 0)
                // The null default makes a missing key come back as null rather than an empty
                // string.
                report.version = json.optString("app_version", null)
                report.reason = json.optString("reason", null)
                report.callstack = json.optString("callstack", null)
                report.featureNames = json.optJSONArray("feature_names")
            }
            return report
        }
        */

        @JvmStatic
        fun initializeStorage(app: Application) {
            // Set first so the getAppContext call below returns it without reflection.
            application = app

            // Only read; the values are not used. The engine's holder of this version (AdTracker) has no
            // store name:
            /*
            val storeName = AdConfigStore.storeName
            */
            val mmkv = MmkvStore.mmkvInstance

            getAppContext()?.let {
                val initialized = MmkvStore.initializing
                // compareAndSet lets only one caller run MMKV.initialize; on failure the flag is
                // cleared so a later call can try again.
                if (initialized.compareAndSet(false, true)) {
                    try {
                        MMKV.initialize(it)
                    } catch (e: Throwable) {
                        initialized.set(false)
                    }
                }
            }
            // This version's registries (ObjectPools) are filled by the config itself and have no prepare step:
            /*
            ObjectPools.first.prepare()
            ObjectPools.second.prepare()
            ObjectPools.third.prepare()
            ObjectPools.fourth.prepare()
            ObjectPools.fifth.prepare()
            ObjectPools.sixth.prepare()
            */

            val configManager = ConfigManager()
            // The manager is registered and given its zip setting before it loads from the
            // filesystem.
            AdTracker.configCache = configManager
            // This version's manager has no zip setting; it loads the cached config (else its asset):
            /*
            configManager.zip = AdConfigStore.zipOrCsv
            */
            configManager.loadCached(app)

            // The ad SDK's start coroutine (startup.InitCoroutine) and its scope are in no file of the code:
            /*
            CoroutineLauncher.launch(AdScope.instance, null, null, InitCoroutine(app, null), 3)
            */
        }
    }
}
