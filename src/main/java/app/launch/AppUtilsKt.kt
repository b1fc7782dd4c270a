/*
 * Top-level helpers shared across the app: size, duration and date formatting, MIME lookup by file
 * suffix, clipboard access, soft-keyboard queries, the notification and storage permission flows,
 * gating for the rating dialog, and binding animators to a lifecycle. State is split between
 * top-level vars, which reset with the process, and KeyValueStore entries, which persist across
 * launches. The notification helpers share the POST_NOTIFICATIONS check, the
 * CHECK_NOTIFICATION_PERMISSION_COUNT and AL_OPEN_NOTI entries, and the day-of-month report
 * markers, so a once-a-day report from one helper also counts for the other. getKeyboardHeight
 * keeps a baseline in lastKeyboardHeight that is only set while the keyboard is hidden, and later
 * readings are measured against it.
 */
@file:JvmName("AppUtilsKt")

package app.launch

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.pm.ShortcutInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.ixvoro.quick.browser.BaseApplication
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.start.StartActivity
import com.google.android.play.core.review.ReviewInfo
import com.hjq.permissions.XXPermissions

import app.analytics.AnalyticsReporter
import app.analytics.IndexedCallback
import app.animation.AnimatorObserver
import app.browser.ReviewHolder
import app.dialog2.EventLiveData
import app.file.opener.ConfirmDialog
import app.keyboard.KeyboardHeightListener
import app.logging.Logger
import app.lottie.LottieObserver
import app.settings.ScoreDialog
import app.util.WindowUtils
import app.util2.AppContextHolder
import notification.NotifyHelper2

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlin.math.pow

/**
 * Read together with notificationDialogShown by isAnyDialogShowing; neither flag is written in
 * this file.
 */
@JvmField
var permissionDialogShown = false
@JvmField
var notificationDialogShown = false
@JvmField
var storageDialogShown = false
/**
 * Baseline bottom gap stored by getKeyboardHeight when it sees no keyboard, and subtracted from
 * later readings; it is shared by every window.
 */
@JvmField
var lastKeyboardHeight = 0
/**
 * Day of month (1 to 31) of the last 'no permission' or 'switched off' report; -1 means it is not
 * yet loaded from NOTIFY_DISABLE_REPORTED_DATE, which canSendNotifications does on first need.
 */
@JvmField
var notifyDisableReportedDay = -1
/**
 * Day of month of the last 'notifications enabled' report; -1 means it is not yet loaded from
 * PUSH_PER_ENABLED_REPORTED.
 */
@JvmField
var pushPermissionReportedDay = -1
/**
 * Zeroed and then incremented by requestStoragePermission on the path where access is already
 * granted.
 */
@JvmField
var storagePermissionCheckCount = 0
/**
 * Set together with notificationDeniedCallback on each requestNotificationPermission call,
 * replacing any earlier pair.
 */
@JvmField
var notificationGrantedCallback: (() -> Unit)? = null
@JvmField
var notificationDeniedCallback: (() -> Unit)? = null
@JvmField
var isNotificationPermissionAsked = false
@JvmField
var pendingAdLoader: ReviewHolder? = null
/**
 * The in-app review token kept by ScoreDialog for its five-star path.
 */
@JvmField
var reviewInfo: ReviewInfo? = null
/**
 * The last dialog built by showScoreDialog; while it is visible or showing, no new one is built.
 */
@JvmField
var scoreDialog: ScoreDialog? = null
/**
 * The notification-permission sheet of the main window's start-up prompts, built once and shown
 * again on later starts.
 */
@JvmField
var pendingDialog: app.settings.ConfirmDialog? = null
/**
 * True off the main thread: a sheet is then shown from a new MainScope instead of the calling
 * coroutine.
 */
val useMainScope: Boolean
    get() = Looper.myLooper() != Looper.getMainLooper()
/**
 * The app's default SharedPreferences file, opened on first use.
 */
val preferences: SharedPreferences by lazy {
    // Because it is lazy, AppContextHolder must be able to give a context before the first read.
    // The name is the package name plus '_preferences', opened private to the app.
    AppContextHolder.context().let { it.getSharedPreferences(it.packageName + "_preferences", Context.MODE_PRIVATE) }
}
@JvmField
var hasRequestedNotification = false


/**
 * Bare extensions without a leading dot, unlike the suffixes in mimeTypes.
 */
@JvmField
val TEXT_EXTENSIONS = arrayOf("txt", "xml", "json")

/**
 * Each entry is a [suffix with dot, MIME type] pair. getMimeType scans them in order and the first
 * suffix that matches wins.
 */
@JvmField
val mimeTypes = arrayOf(
    arrayOf(".doc", "application/msword"),
    arrayOf(".docx", "application/msword"),
    arrayOf(".xls", "application/vnd.ms-excel"),
    arrayOf(".xlsx", "application/vnd.ms-excel"),
    arrayOf(".csv", "application/vnd.ms-excel"),
    arrayOf(".pdf", "application/pdf"),
    arrayOf(".pps", "application/vnd.ms-powerpoint"),
    arrayOf(".ppt", "application/vnd.ms-powerpoint"),
    arrayOf(".pptx", "application/vnd.ms-powerpoint"),
    arrayOf(".wps", "application/vnd.ms-works"),
    arrayOf(".rar", "application/x-rar-compressed"),
    arrayOf(".7z", "application/x-7z-compressed"),
    arrayOf(".dwg", "application/x-dwg"),
    arrayOf(".zip", "application/zip"),
    arrayOf(".gz", "application/x-gzip"),
    arrayOf(".gtar", "application/x-gtar"),
    arrayOf(".tar", "application/x-tar"),
    arrayOf(".tgz", "application/x-compressed"),
    arrayOf(".apk", "application/vnd.android.package-archive"),
    arrayOf(".asf", "video/x-ms-asf"),
    arrayOf(".rtf", "application/rtf"),
    arrayOf(".bin", "application/octet-stream"),
    arrayOf(".class", "application/octet-stream"),
    arrayOf(".exe", "application/octet-stream"),
    arrayOf(".mpc", "application/vnd.mpohun.certificate"),
    arrayOf(".msg", "application/vnd.ms-outlook"),
    arrayOf(".z", "application/x-compress"),
    arrayOf(".htm", "text/html"),
    arrayOf(".html", "text/html"),
    arrayOf(".shtml", "text/html"),
    arrayOf(".jar", "application/java-archive"),
    arrayOf(".js", "application/x-javascript"),
    arrayOf(".chm", "application/x-chm"),
)

/**
 * Thresholds are the float powers 2^30, 2^20 and 2^10. Example: 1536 bytes is at least 1024 but
 * below 2^20, so it prints '1.5 KB'. 157286400 bytes is 150 in MB; that is above 100, so the
 * decimals are dropped: '150 MB'. Under 1024 the raw count prints, e.g. '512 B'. String.format
 * uses the default locale, so the decimal mark can be a comma.
 */
fun format(size: Long): String {
    return if (size >= 2.0f.pow(30)) {
        String.format("%.1f GB", size.toFloat() / (2.0f.pow(30)))
    } else if (size >= 2.0f.pow(20)) {
        val sizeInMb = size.toFloat() / 2.0f.pow(20)
        if (sizeInMb > 100.0f) String.format(
            "%.0f MB",
            sizeInMb
        ) else String.format("%.1f MB", sizeInMb)
    } else if (size >= 2.0f.pow(10)) {
        val f = size.toFloat() / 2.0f.pow(10)
        if (f > 100.0f) String.format("%.0f KB", f) else String.format("%.1f KB", f)
    } else {
        String.format("%d B", size)
    }
}

/**
 * Format file size to compact format (GB, MB, KB)
 */
@JvmName("formatFileSize")
fun Long.formatFileSize() : String {
    // Same steps as format but with integer 1024 powers and no space before the unit: 1536 gives
    // '1.5KB' and 2147483648 gives '2.0GB'.
    val sizeInBytes : Long = this
    return when {
        sizeInBytes >= 1024 * 1024 * 1024 -> String.format("%.1fGB", sizeInBytes.toFloat() / (1024 * 1024 * 1024))
        sizeInBytes >= 1024 * 1024 -> {
            val size = sizeInBytes.toFloat() / (1024 * 1024)
            if (size > 100.0f) String.format("%.0fMB", size) else String.format("%.1fMB", size)
        }
        sizeInBytes >= 1024 -> {
            val size = sizeInBytes.toFloat() / 1024
            if (size > 100.0f) String.format("%.0fKB", size) else String.format("%.1fKB", size)
        }
        else -> String.format("%dB", sizeInBytes)
    }
}

@JvmName("isAnyDialogShowing")
fun isAnyDialogShowing(): Boolean {
    // storageDialogShown is not part of this check.
    return permissionDialogShown || notificationDialogShown
}

@JvmName("getMimeType")
fun getMimeType(filePath: String): String? {
    // A name with no dot gets one prepended, so a bare 'pdf' becomes '.pdf' and matches. Matching
    // ignores case, so 'Report.PDF' gives application/pdf. An unknown suffix leaves type null.
    var path = filePath
    var type: String? = null
    if (path.indexOf(".") == -1) {
        path = ".$path"
    }
    for (i in 0 until mimeTypes.size) {
        if (path.endsWith(mimeTypes[i][0], true)) {
            type = mimeTypes[i][1]
            return type
        }
    }

    return type
}

@JvmName("formatRelativeDate")
fun formatRelativeDate(epochMillis: Long, context: Context): String {
    val defaultFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    return try {
        val dateMillis = epochMillis
        // Counts whole 24-hour periods elapsed, not calendar days, and integer division truncates.
        // 20 hours ago gives 0 and prints today. 30 hours ago gives 1 and prints yesterday. 5
        // hours in the future also truncates to 0 and prints today; only a full day or more ahead
        // goes negative and prints the date.
        val diffDays = (System.currentTimeMillis() - dateMillis) / (24 * 60 * 60 * 1000)
        when {
            diffDays < 0 -> defaultFormat.format(Date(dateMillis))
            diffDays < 1 -> context.getString(R.string.today)
            diffDays == 1L -> context.getString(R.string.yesterday)
            else -> defaultFormat.format(Date(dateMillis))
        }
    } catch (e: Exception) {
        e.printStackTrace()
        defaultFormat.format(Date(epochMillis))
    }
}

@JvmName("addKeyboardVisibilityListener")
fun Window.addKeyboardVisibilityListener(listener : KeyboardHeightListener) {
    // The no-limits flag is cleared so the window's visible frame reflects the keyboard, which
    // getKeyboardHeight relies on.
    clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    val contentView = (this.findViewById<FrameLayout>(Window.ID_ANDROID_CONTENT))
    // Single-element holder for the last measured keyboard height
    val heightHolder = intArrayOf(getKeyboardHeight(this))
    val ob = LayoutListener(this, heightHolder, listener, 0)
    contentView.viewTreeObserver.addOnGlobalLayoutListener(ob)
    // Keeps the listener attached to the content view under tag key -8, alongside its registration
    // on the view tree observer.
    contentView.setTag(-8,ob)
}

@JvmName("cancelAnimatorSafely")
fun cancelAnimatorSafely(animator: android.animation.ValueAnimator) {
    try {
        // Listeners are removed before cancel, so cancel does not deliver cancel or end callbacks
        // to them. Any throwable is swallowed.
        animator.removeAllListeners()
        animator.removeAllUpdateListeners()
        if (animator.isRunning || animator.isStarted) {
            animator.cancel()
        }
    } catch (e: Throwable) {
    }
}

@JvmName("clearAnimationCache")
fun clearAnimationCache(view: LottieAnimationView, context: Context?) {
    try {
        // Removed before cancelAnimation, so the cancel does not reach these listeners.
        view.removeAllAnimatorListeners()
        // Keeps the drawable's own progress listener.
        view.removeAllUpdateListeners()
        if(view.isAnimating) {
            view.cancelAnimation()
        }
        // With a null context the listeners are still cleared and the animation stopped, but no
        // cache is touched.
        if (context != null) {
            // Task cache, composition cache and the network cache files.
            LottieCompositionFactory.clearCache(context)
        }
    } catch (_: Throwable) {
    }
}

@JvmName("postIfChanged")
fun EventLiveData<Boolean>.postIfChanged(value: Boolean?): Boolean {
    // Returns false only when a value was set before and already equals value. Every other path
    // sets value and returns true.
    if (isInitialized) {
        if (this.value == value) {
            return false
        }
        this.value = value
    } else {
        this.value = value
    }
    return true
}

@JvmName("createShortcut")
fun createShortcut(
    context: Context,
    shortcutId: String,
    labelRes: Int,
    iconRes: Int,
    notifyType: Int
): ShortcutInfo {
    // The same string is used for both the short and the long label.
    val label = context.getString(labelRes)
    val builder = ShortcutInfo.Builder(context, shortcutId)
        .setShortLabel(label)
        .setLongLabel(label)
        .setIcon(Icon.createWithResource(context, iconRes))
    // Launching the shortcut opens StartActivity with SHORTCUTS_ACTION. The caller's notifyType
    // and NotifyHelper2.SOURCE_TOUCH travel as extras.
    val intent = Intent(context, StartActivity::class.java)
    intent.action = "SHORTCUTS_ACTION"
    intent.putExtra("KEY_NOTIFY_TYPE", notifyType)
    intent.putExtra("KEY_NOTIFY_FROM", NotifyHelper2.SOURCE_TOUCH)
    return builder.setIntent(intent).build()
}

@JvmName("getAppIcon")
fun getAppIcon(packageName: String): Drawable? {
    val context = AppContextHolder.application()
    var drawable: Drawable? = null
    // The first attempt is the package manager's own icon lookup. Only if it throws does the
    // fallback run: try the package's resources at fixed densities, then ApplicationInfo.loadIcon.
    // The result is null when every step fails.
    try {
        val packageManager = context.packageManager
        if (packageManager != null) {
            drawable = packageManager.getApplicationIcon(packageName)
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        try {
            // An empty package name skips the fallbacks and returns null.
            if (packageName.isEmpty()) {
                return drawable
            }
            val packageManager = context.packageManager
            // Try the package's own icon at decreasing densities first
            try {
                val packageInfo = packageManager?.getPackageInfo(packageName, 0)
                val packageContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY)
                // Densities are tried from highest to lowest and the first drawable found is
                // returned. A lookup that throws moves on to the next density.
                for (density in intArrayOf(320, 240, 213)) {
                    val densityIcon = try {
                        val applicationInfo = packageInfo?.applicationInfo
                        if (applicationInfo != null) {
                            packageContext?.resources?.getDrawableForDensity(applicationInfo.icon, density)
                        } else {
                            null
                        }
                    } catch (e1: Resources.NotFoundException) {
                        e1.printStackTrace()
                        continue
                    } catch (e1: Throwable) {
                        e1.printStackTrace()
                        continue
                    }
                    if (densityIcon != null) {
                        return densityIcon
                    }
                }
            } catch (e1: Throwable) {
                e1.printStackTrace()
            }
            // Reached when no density gave an icon. A package that is not installed makes both
            // lookups throw, so this returns null.
            try {
                val applicationInfo = packageManager?.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                if (applicationInfo != null) {
                    drawable = applicationInfo.loadIcon(packageManager)
                }
                return drawable
            } catch (e1: Throwable) {
                e1.printStackTrace()
                return drawable
            }
        } catch (e2: Throwable) {
            e2.printStackTrace()
        }
    }
    return drawable
}

fun getClipboardManager(): ClipboardManager {
    return AppContextHolder.context().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
}

@JvmName("clearClipboard")
fun clearClipboard() {
    try {
        // On SDKs above O the clip is cleared outright; otherwise it is replaced by an empty
        // plain-text clip. Any throwable falls back to the older setText with an empty string.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            getClipboardManager().clearPrimaryClip()
        } else {
            val clip = ClipData.newPlainText("", "")
            getClipboardManager().setPrimaryClip(clip)
        }
    } catch (e: Throwable) {
        getClipboardManager().setText("")
    }
    // Runs on every path, after the clipboard is cleared.
    KeyValueStore.remove("WQigHaQbHk")
}

/** Extract text from primary clip; returns null if empty/unavailable */
@JvmName("getClipboardText")
fun getClipboardText(): CharSequence? {
    val clipboardManager = getClipboardManager()
    // Only the first item is read. Its text can be null when the item holds, for example, a URI
    // instead of text.
    if (clipboardManager.hasPrimaryClip()) {
        val clip = clipboardManager.primaryClip
        if (clip != null && clip.itemCount > 0) {
            return clip.getItemAt(0).text
        }
    }

    return null
}

@JvmName("formatDuration")
fun formatDuration(milliseconds: Long): String {
    // Example: 3725000 ms is 1 h, 2 min, 5 s, giving '01:02:05'. 65000 ms has no hours, so the
    // hour field is dropped: '01:05'. Hours of 10 or more are not padded, and minutes and seconds
    // stay below 60 because of the remainders.
    val hours = milliseconds / (1000 * 60 * 60)
    val minutes = milliseconds % (1000 * 60 * 60) / (1000 * 60)
    val seconds = milliseconds % (1000 * 60) / 1000

    val hoursString = if(hours == 0L) "" else  if(hours < 10) "0$hours:" else "$hours:"
    val minutesString = if(minutes < 10) "0$minutes:" else "$minutes:"
    val secondsString = if(seconds < 10) "0$seconds" else "$seconds"
    return "$hoursString$minutesString$secondsString"
}

fun stopLottieAnimation(view: LottieAnimationView) {
    try {
        view.playAnimation()
    } catch (_: Throwable) {
    }
}

@JvmName("isDarkMode")
fun isDarkMode(): Boolean {
    // Only the night bits of uiMode are compared, taken from the application context's
    // configuration.
    return (AppContextHolder.context().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
}

@JvmName("isRtlLayout")
fun isRtlLayout(): Boolean {
    // Decided by the default locale, not by any view's resolved layout direction.
    return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
}

@JvmName("canSendNotifications")
fun canSendNotifications(ignoreBackgroundState: Boolean): Boolean {
    // Lazy load: the stored default of 0 never equals a day of month (1 to 31), so the first check
    // on a fresh install always reports.
    if (pushPermissionReportedDay == -1) {
        pushPermissionReportedDay = KeyValueStore.getInt("PUSH_PER_ENABLED_REPORTED" , 0)
    }
    // Foreground path, used only while the stored check count is below 2. This function reads the
    // count but never raises it.
    if(!ignoreBackgroundState && KeyValueStore.getInt("CHECK_NOTIFICATION_PERMISSION_COUNT" , 0) < 2) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val activity = BaseApplication.currentActivity
            if(activity != null) {
                val targetPerm = "android.permission.POST_NOTIFICATIONS"
                val permStatus = ContextCompat.checkSelfPermission(activity, targetPerm)
                // -1 is PERMISSION_DENIED. The system prompt is requested and false returned at
                // once, before any result arrives.
                if(permStatus == -1) {
                    ActivityCompat.requestPermissions(activity , arrayOf(targetPerm) , 1525)
                    return false
                } else {
                    // The once-a-day guard compares only the day of month. A report on the 5th
                    // blocks further reports for the rest of that day, and also on any later day
                    // that is again the 5th without a different day checked in between.
                    val today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
                    if(today != pushPermissionReportedDay) {
                        com.google.firebase.messaging.p_2.u()
                        KeyValueStore.putValue(true , "AL_OPEN_NOTI")
                        pushPermissionReportedDay = today
                        KeyValueStore.putValue(pushPermissionReportedDay , "PUSH_PER_ENABLED_REPORTED")
                    }
                    return true
                }
            }
        } else {
            val today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
            if(today != pushPermissionReportedDay) {
                com.google.firebase.messaging.p_2.u()
                KeyValueStore.putValue(true , "AL_OPEN_NOTI")
                pushPermissionReportedDay = today
                KeyValueStore.putValue(pushPermissionReportedDay , "PUSH_PER_ENABLED_REPORTED")
            }
            return true
        }
    }
    // Reached when ignoreBackgroundState is true, the count is 2 or more, or on 33+ there is no
    // current activity. Uses the application context, so no prompt can be shown from here.
    val targetPerm = "android.permission.POST_NOTIFICATIONS"
    val context = AppContextHolder.application()
    val permissionStatus = ContextCompat.checkSelfPermission(context, targetPerm)
    val permissionGranted = permissionStatus == PackageManager.PERMISSION_GRANTED
    // Without the permission, a 'nopermission' event is logged at most once per day of month and
    // false is returned.
    if (!permissionGranted) {
        if (notifyDisableReportedDay == -1)
            notifyDisableReportedDay =
                KeyValueStore.getInt("NOTIFY_DISABLE_REPORTED_DATE", 0)
        val today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        if (today != notifyDisableReportedDay) {
            AnalyticsReporter.logEventWithArg("Kib_push_failed", "nopermission")
            notifyDisableReportedDay = today
            KeyValueStore.putValue(
                notifyDisableReportedDay,
                "NOTIFY_DISABLE_REPORTED_DATE"
            )
        }
        return false
    }
    // With the permission, the system-wide switch decides the result. A 'switchoff' event is
    // logged once per day of month when notifications are disabled.
    try {
        val notificationManager = NotificationManagerCompat.from(context)
        val notificationEnabled = notificationManager.areNotificationsEnabled()
        if (notificationEnabled) {
            val today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
            if (today != pushPermissionReportedDay) {
                com.google.firebase.messaging.p_2.u()
                KeyValueStore.putValue(true, "AL_OPEN_NOTI")
                pushPermissionReportedDay = today
                KeyValueStore.putValue(pushPermissionReportedDay,"PUSH_PER_ENABLED_REPORTED")
            }
        } else {
            if (notifyDisableReportedDay == -1)
                notifyDisableReportedDay =
                    KeyValueStore.getInt("NOTIFY_DISABLE_REPORTED_DATE", 0)
            val today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
            if (today != notifyDisableReportedDay) {
                AnalyticsReporter.logEventWithArg("Kib_push_failed", "switchoff")
                notifyDisableReportedDay = today
                KeyValueStore.putValue(
                    notifyDisableReportedDay,
                    "NOTIFY_DISABLE_REPORTED_DATE"
                )
            }
        }

        return notificationEnabled
    } catch (e: Throwable) {
        e.printStackTrace()
        // A failure while reading the manager's state counts as allowed.
        return true
    }
}

@JvmName("requestNotificationPermission")
fun requestNotificationPermission(
    activity: FragmentActivity,
    onPermissionGranted: () -> Unit,
    onPermissionDenied: () -> Unit
) {
    // Stored before any branch, so they replace earlier callbacks even when the settings screen
    // opens instead of a prompt.
    notificationGrantedCallback = onPermissionGranted
    notificationDeniedCallback = onPermissionDenied
    try {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val targetPerm = "android.permission.POST_NOTIFICATIONS"
            val permStatus = ContextCompat.checkSelfPermission(activity, targetPerm)
            if (permStatus == -1) {
                val checkCount = KeyValueStore.getInt("CHECK_NOTIFICATION_PERMISSION_COUNT", 0)
                val openedBefore = KeyValueStore.getBoolean("AL_OPEN_NOTI", false)
                // The prompt is allowed while the stored count is under 2, or under 1 once
                // AL_OPEN_NOTI has been recorded. Example: count 1 with AL_OPEN_NOTI true opens
                // settings instead of the prompt.
                if(checkCount < (if(openedBefore) 1 else 2)) {
                    ActivityCompat.requestPermissions(activity , arrayOf(targetPerm) , 1525)
                } else {
                    openNotificationSettings(activity)
                }
            } else {
                // Already granted on 33+, and every older SDK, go straight to the notification
                // settings screen.
                openNotificationSettings(activity)
            }
        } else {
            openNotificationSettings(activity)
        }
    } catch (e: Throwable) {
        // On a failure the app details screen is tried, then the general settings screen; failures
        // there are ignored.
        Logger.logError(e)
        if(activity != null) {
            try {
                activity.startActivity(Intent("android.settings.APPLICATION_DETAILS_SETTINGS").apply {
                    data = Uri.fromParts("package", activity.packageName, null)
                })
            } catch (e1: Throwable) {
                e1.message
                try {
                    activity.startActivity(Intent("android.settings.SETTINGS"))
                } catch (e2: Throwable) {
                    e2.message
                }
            }
        }
    }

    // Added after every branch, including after a failure.
    activity.lifecycle.addObserver(AppForegroundObserver(activity))
}

fun openNotificationSettings(activity: FragmentActivity) {
    try {
        // Targets the app's notification settings page by package name.
        val intent = Intent("android.settings.APP_NOTIFICATION_SETTINGS").apply {
            putExtra("android.provider.extra.APP_PACKAGE", activity.packageName)
            putExtra("android.provider.extra.CHANNEL_ID",activity.applicationInfo.uid)
        }
        // Uses request code 1525, the same code that requestNotificationPermission and
        // canSendNotifications pass with the permission prompt. If the intent cannot start, the
        // app details screen is opened with that same code.
        activity.startActivityForResult(intent, 1525)
    } catch (e: Exception) {
        e.printStackTrace()
        try {
            val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS").apply {
                data = Uri.fromParts("package", activity.packageName, null)
            }
            activity.startActivityForResult(intent, 1525)
        } catch (e2: Exception) {
            e2.printStackTrace()
        }
    }
}

@JvmName("showToastFromResource")
fun showToastFromResource(resId: Int) {
    AppContextHolder.context().showToast(resId)
}

@JvmName("showToastFromResource")
fun showToastFromResource(context: Context, resId: Int) = context.showToast(resId)

@JvmName("showToast")
fun Context.showToast(resId: Int) {
    Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()
}

@JvmName("registerReceiverCompat")
fun Context.registerReceiverCompat(receiver: BroadcastReceiver?, filter: IntentFilter) {
    // From API 34 an export flag is passed explicitly, and the receiver is registered as exported.
    // Older SDKs use the two-argument call.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
    } else {
        registerReceiver(receiver, filter)
    }
}

@JvmName("showScoreDialog")
fun showScoreDialog(
    showFlag: Boolean,
    fragmentManager: FragmentManager?,
    saveListener: ((Any?) -> Any?)?
): Boolean {
    // Skipped while a previous dialog is visible or showing, or once SCORE_RATING is stored as
    // true.
    if (scoreDialog == null || scoreDialog?.isVisible?.not() == true) {
        if ((scoreDialog?.dialog?.isShowing != true) && !KeyValueStore.getBoolean(
                "SCORE_RATING",
                false
            )
        ) {
            // -1 means the dialog was never closed, so no waiting applies.
            val closeTime = KeyValueStore.getLong("SCORE_DIALOG_CLOSE_TIME", -1L)
            if (closeTime != -1L) {
                val currentTime = System.currentTimeMillis()
                val closeCount = KeyValueStore.getInt("SCORE_DIALOG_CLOSE_COUNT", 0)
                // After 1 close it waits 3 days, after 2 closes 7 days; 3 or more closes block it
                // for good, and 0 does not wait. Example: closed twice, 5 days ago, returns false.
                val shouldWait = when (closeCount) {
                    1 -> currentTime - closeTime <= TimeUnit.DAYS.toMillis(3)
                    2 -> currentTime - closeTime <= TimeUnit.DAYS.toMillis(7)
                    else -> closeCount >= 3
                }
                if (shouldWait) return false
            }
            // With showFlag false nothing is built and true is still returned, so the call works
            // as an eligibility check. With a null fragmentManager the dialog is built and the
            // show event logged, but nothing is shown.
            if (showFlag) {
                scoreDialog = ScoreDialog().apply {
                    listener = saveListener
                }
                AnalyticsReporter.logEvent("Verywell_show")
                fragmentManager?.let { scoreDialog?.showSafely(it) }
            }
            return true
        } else {
            return false
        }
    }
    return false
}

@JvmName("requestStoragePermission")
fun requestStoragePermission(
    activity: AppCompatActivity,
    onSuccess: (Boolean) -> Unit,
    onFail: () -> Any?
) {
    // The counter is zeroed just before the check, so the granted path always calls onSuccess with
    // false and leaves the counter at 1.
    storagePermissionCheckCount = 0
    if(hasAllFilesAccess()) {
        if(storagePermissionCheckCount == 0) {
            onSuccess.invoke(false)
        }
        storagePermissionCheckCount++
        return
    }

    AnalyticsReporter.logEvent("KiB_Perm_storage_show")
    val storageRequest = StoragePermissionRequest(activity, onSuccess, onFail)
    // On R and later a confirmation sheet comes first. Confirming registers the lifecycle-bound
    // callback and then starts the request; dismissing calls onFail through IndexedCallback with
    // index 1.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val dialog = ConfirmDialog()
        dialog.onConfirm = {
            activity.runOnLifecycleScope(onSuccess)
            storageRequest.invoke()
        }
        dialog.onDismissCallback = IndexedCallback(1, onFail)
        val fragmentManager = activity.supportFragmentManager
        dialog.showSafely(fragmentManager)
    } else {
        // Below R the request starts at once, without the sheet.
        storageRequest.invoke()
    }
}

@JvmName("hasAllFilesAccess")
fun hasAllFilesAccess(): Boolean {
    // Checked with the application context through XXPermissions.
    return XXPermissions.isGranted(AppContextHolder.application(),
        "android.permission.MANAGE_EXTERNAL_STORAGE")
}

/**
 * Register an animator observer on the lifecycle
 */
@JvmName("bindAnimatorToLifecycle")
fun bindAnimatorToLifecycle(animator: android.animation.ObjectAnimator, lifecycle: Lifecycle?) {
    // A null lifecycle registers nothing.
    lifecycle?.addObserver(AnimatorObserver(animator))
}

/**
 * Register a value animator observer on the lifecycle
 */
@JvmName("bindValueAnimatorToLifecycle")
fun bindValueAnimatorToLifecycle(animator: android.animation.ValueAnimator, lifecycle: Lifecycle?) {
    // A null lifecycle registers nothing.
    lifecycle?.addObserver(AnimatorObserver(animator))
}

/**
 * Register a Lottie view observer on the lifecycle
 */
@JvmName("bindLottieToLifecycle")
fun bindLottieToLifecycle(view: LottieAnimationView, context: Context?, lifecycle: Lifecycle?) {
    // The context is handed to LottieObserver; a null lifecycle registers nothing.
    lifecycle?.addObserver(LottieObserver(view, context))
}

/**
 * Registers a lifecycle observer and a scope task that share two state holders
 */
@JvmName("runOnLifecycleScope")
fun AppCompatActivity.runOnLifecycleScope(callback: (Boolean) -> Unit) {
    // The two holders are shared by reference between the observer and the coroutine, so a flag
    // set by one is seen by the other.
    val firstState = Ref.BooleanRef()
    val secondState = Ref.BooleanRef()
    lifecycle.addObserver(ScopeLifecycleObserver(this, firstState, secondState, callback))
    // The observer is added before the launch, so it is registered by the time scopeCheckTask
    // runs. lifecycleScope cancels the task when the activity is destroyed.
    lifecycleScope.launch(EmptyCoroutineContext, CoroutineStart.DEFAULT) { scopeCheckTask(firstState, this@runOnLifecycleScope, secondState) }
}



/**
 * Launch in this scope, adding the default context element when the given context lacks one
 */
@JvmName("launchInScope")
fun CoroutineScope.launchInScope(coroutineContext: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> Unit) {
    // A handler that the caller supplies wins. Example: launchInScope(Dispatchers.IO) runs with IO
    // plus CoroutineErrorHandler.instance, while a context that already holds a handler is used
    // unchanged.
    launch(
        if (coroutineContext[CoroutineExceptionHandler] == null) coroutineContext + CoroutineErrorHandler.instance else coroutineContext,
        CoroutineStart.DEFAULT,
        block
    )
}

@JvmName("showToastMessage")
fun showToastMessage(message: String) {
    Toast.makeText(AppContextHolder.context(), message, Toast.LENGTH_SHORT).show()
}

@JvmName("hideSoftKeyboard")
fun Context.hideSoftKeyboard(view: View) {
    try {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Focus moves to the given view first, and its window token is used to hide the keyboard;
        // failures are only printed.
        view.requestFocus()
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    } catch (e2: Exception) {
        e2.printStackTrace()
    }
}

@JvmName("hideSoftKeyboard")
fun hideSoftKeyboard(window: Window?) {
    if (window == null) return
    // With nothing focused, a hidden 0-by-0 EditText tagged keyboardTagView is found or added to
    // the decor view and focused, so there is a view with a window token to hide from.
    var focusedView = window.currentFocus
    if (focusedView == null) {
        val decorView = window.decorView
        focusedView = decorView.findViewWithTag<View>("keyboardTagView")
        if (focusedView == null) {
            // Created only once per window; later calls find it again by its tag.
            focusedView = EditText(window.context)
            focusedView.tag = "keyboardTagView"
            (decorView as ViewGroup).addView(focusedView, 0, 0)
        }
        focusedView.requestFocus()
    }

    // The system service comes from AppContextHolder.appContext rather than the window's own
    // context.
    val context = AppContextHolder.appContext()
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(focusedView.windowToken, 0)
}

@JvmName("isKeyboardShowing")
fun Window.isKeyboardShowing(): Boolean {
    val view = currentFocus
    // Returns whether the input method is active for the focused view, or for any view when
    // nothing has focus.
    return isKeyboardActive(context, view)
}

@JvmName("isKeyboardActive")
fun isKeyboardActive(context: Context, view: View?): Boolean {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    return if (view == null) {
        imm.isActive
    } else {
        imm.isActive(view)
    }
}

@JvmName("getKeyboardHeight")
fun getKeyboardHeight(window: Window): Int {
    val decor = window.decorView
    val displayFrame = Rect()
    // The gap is how far the visible frame's bottom sits above the decor's bottom.
    decor.getWindowVisibleDisplayFrame(displayFrame)
    val heightWithKeyboard = decor.bottom - displayFrame.bottom
    // A gap no larger than status bar plus navigation bar counts as no keyboard. It is stored as
    // the baseline, and 0 is returned.
    if (heightWithKeyboard <= (WindowUtils.getStatusBarHeight() + WindowUtils.getNavigationBarHeight())) {
        lastKeyboardHeight = heightWithKeyboard
        return 0
    } else {
        // Example: with a stored baseline of 130, a gap of 930 returns 800. Before any baseline is
        // stored, the baseline is 0 and the whole gap is returned.
        return heightWithKeyboard - lastKeyboardHeight
    }
}
