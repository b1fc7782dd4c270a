/*
 * Handles WebView chrome events for one browser tab and passes them on to the tab's fragment, the
 * history database and the app-wide coroutine scope. The host sets tabController, incognito,
 * contentView and customViewContainer. Handlers that need the fragment do nothing when
 * tabController is null. onReceivedTitle builds a FormState and keeps it in lastHistoryItem, and
 * onReceivedTouchIconUrl later reuses that record, so a touch icon is only stored after a title
 * has arrived. In incognito tabs no history is written, but the toolbar, progress bar, icon file
 * and download names are still updated.
 */
package J4

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.webkit.GeolocationPermissions
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.room.util.performBlocking
import app.browser.DatabaseQuery2
import app.binding.BrowserBinding
import com.ixvoro.quick.browser.db.BrowserDB
import com.ixvoro.quick.browser.db.BrowserDB_Impl
import app.launch.AppScope
import app.launch.KeyValueStore
import androidx.core.content.ContextCompat
import controller.BrowserUiController
import app.util2.AppContextHolder
import app.dialog.UrlConfirmFragment
import app.browser.FormState
import app.startup2.StartupManager
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import permission.PermissionGroups
import storage.StoragePaths
import app.screenshot.TabManager
import app.browser.ui.BrowserFragment
import app.browser.ui.updateNavigationState
import java.io.File
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import kotlin.jvm.internal.Ref

class BrowserChromeClient : WebChromeClient() {

    /**
     * Gives access to the fragment used for progress, title, file chooser and the geolocation
     * dialog; when it is null those handlers skip that work.
     */
    @JvmField
    var tabController: BrowserUiController? = null

    /**
     * When true, onReceivedIcon, onReceivedTitle and onReceivedTouchIconUrl write no history,
     * though onReceivedIcon still saves the icon file.
     */
    @JvmField
    var incognito: Boolean = false

    /**
     * The page view, hidden while a custom fullscreen view is shown and made visible again by
     * onHideCustomView.
     */
    @JvmField
    var contentView: ViewGroup? = null

    /**
     * Holds the view passed to onShowCustomView; onHideCustomView hides and empties it.
     */
    @JvmField
    var customViewContainer: FrameLayout? = null

    /**
     * Latest history record built by onReceivedTitle; it is used to collapse repeated titles and
     * as the target of touch-icon updates.
     */
    @JvmField
    var lastHistoryItem: FormState? = null

    /**
     * Stores a visited page in the web history table, blocking the calling thread for both the
     * lookup and the insert. Example: if the newest row for the url is at 10,000 ms and now is
     * 11,500, the 1,500 ms gap is under 2000, so nothing is inserted; at 12,500 the 2,500 ms gap
     * passes and a row is added. about:blank is never stored.
     */
    fun recordVisit(item: FormState) {
        if (item.url != "about:blank") {
            // The user id of the cached enter response, -1 when none is stored.
            val json = StartupManager.getEnterRespId()
            // Set before the insert so the stored row carries the user id.
            item.uin = json
            val myDao = BrowserDB.getInstance().getWebHistoryDao()
            val str = item.url
            // Time of the newest row stored for this url, or null when there is none.
            val query = DatabaseQuery2(str, 10)
            val database: BrowserDB_Impl = myDao.database
            // Runs the lookup as a read-only call and waits for its result on the current thread.
            val l = performBlocking(database, true, false, query) as Long?
            val currentTimeMillis = System.currentTimeMillis()
            // Skip the insert when the same url was stored within the last two seconds
            if (l == null || currentTimeMillis - l > 2000) {
                val number = 21
                // Receives the connection from performBlocking and writes item; the returned row
                // id is discarded.
                val button = { connection: androidx.sqlite.SQLiteConnection -> myDao.insertHelper.insertAndReturnId(connection, item) }
                val database2: BrowserDB_Impl = myDao.database
                // Runs the insert as a write inside a transaction.
                performBlocking(database2, false, true, button)
            }
        }
    }

    /**
     * Decides whether a page may use location. It checks that the manifest declares the location
     * permission. It grants at once only when the origin was confirmed before and each declared
     * permission is held at runtime. For an origin not yet confirmed, it shows UrlConfirmFragment.
     * A confirmed origin whose permission is not held gets no dialog, and callback is not invoked
     * in this method.
     */
    override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
        super.onGeolocationPermissionsShowPrompt(origin, callback)
        val permissions = arrayOf("android.permission.ACCESS_FINE_LOCATION")
        var granted = ArrayList<String>()
        var store = ArrayList<String>()
        val context = AppContextHolder.getContext()
        val packageName = context.packageName
        val packageManager = AppContextHolder.getContext().packageManager
        // An unknown package or a manifest with no permissions gives an empty list, so the
        // permission counts as undeclared.
        val list: List<String> = try {
            val packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS)
            val perms = packageInfo.requestedPermissions
            if (perms == null) Collections.emptyList() else Arrays.asList(*perms)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            Collections.emptyList()
        }
        val permission = permissions[0]
        // A permission-group name expands to its permissions; any other value stays as it is
        val groupPermissions: Array<String> = when (permission) {
            "LOCATION" -> PermissionGroups.LOCATION
            "SENSORS" -> PermissionGroups.SENSORS
            "STORAGE" -> PermissionGroups.STORAGE
            "SMS" -> PermissionGroups.SMS
            "PHONE" -> PermissionGroups.PHONE
            "ACTIVITY_RECOGNITION" -> PermissionGroups.ACTIVITY_RECOGNITION
            "CONTACTS" -> PermissionGroups.CONTACTS
            "CALENDAR" -> PermissionGroups.CALENDAR
            "MICROPHONE" -> PermissionGroups.MICROPHONE
            "CAMERA" -> PermissionGroups.CAMERA
            else -> arrayOf(permission)
        }
        var hasIssue = false
        // Example: if ACCESS_FINE_LOCATION is declared, granted holds it and store is empty; if it
        // is not declared, granted is empty and store holds it, which blocks the immediate grant
        // below.
        for (perm in groupPermissions) {
            if (list.contains(perm)) {
                granted.add(perm)
                hasIssue = true
            }
        }
        if (!hasIssue) {
            store.add(permission)
        }
        var pair: Pair<ArrayList<String>, ArrayList<String>> = Pair.create(granted, store)
        // An empty store means all were declared. Only an origin the user already confirmed, whose
        // permissions each pass the runtime check (0 is PackageManager.PERMISSION_GRANTED), is
        // allowed without asking.
        if (pair.second.isEmpty() && origin != null && KeyValueStore.getBoolean("REQUEST_LOCATION_URL_$origin", false)) {
            var allGranted = true
            // Stops at the first permission not held at runtime.
            for (p in pair.first) {
                if (ContextCompat.checkSelfPermission(AppContextHolder.getContext(), p) == 0) {
                    continue
                }
                allGranted = false
                break
            }
            if (allGranted) {
                callback?.invoke(origin, true, false)
                return
            }
        }
        val controller: BrowserUiController? = tabController
        if (controller == null) return
        val fragment = controller.fragment as BrowserFragment
        val activity = fragment.activity
        // The activity is wrapped in a Ref so it can be handed to the dialog's link object.
        val activityRef = Ref.ObjectRef<FragmentActivity?>()
        activityRef.element = activity
        // The dialog is shown only on a live, unfinished activity and for a non-null origin.
        if (activity != null && !activity.isDestroyed && !activity.isFinishing && origin != null) {
            val storageKey = "REQUEST_LOCATION_URL_$origin"
            if (!KeyValueStore.getBoolean(storageKey, false)) {
                val urlConfirmFragment = UrlConfirmFragment()
                // This object holds activityRef, callback and origin, and becomes the dialog's
                // link.
                val callbackBr = com.facebook.applinks.b_2(activityRef, callback, origin, 1)
                urlConfirmFragment.url = origin
                urlConfirmFragment.link = callbackBr
                urlConfirmFragment.showSafely(activity.supportFragmentManager)
            }
        }
    }

    /**
     * Undoes onShowCustomView: it leaves fullscreen, shows the page again and empties the
     * container, so the next custom view starts alone.
     */
    override fun onHideCustomView() {
        tabController?.setFullscreen(false)
        contentView?.let { it.setVisibility(View.VISIBLE) }
        customViewContainer?.let { it.setVisibility(View.GONE) }
        customViewContainer?.let { it.removeAllViews() }
        super.onHideCustomView()
    }

    /**
     * Alerts from pages on appassets.androidplatform.net whose message starts with ::js_event: are
     * messages to the app. They are confirmed and consumed, so no dialog appears; every other
     * alert gets default handling. Example: "::js_event:guideDownloadTipShow" gives the event
     * "guideDownloadTipShow".
     */
    override fun onJsAlert(view: WebView, url: String, message: String?, result: JsResult?): Boolean {
        if (url.contains("appassets.androidplatform.net") && message != null && message.startsWith("::js_event:")) {
            val event = message.substringAfter("::js_event:", message)
            // Both guide events are acknowledged without further handling
            if (event == "guideDownloadTipShow") {
            } else if (event == "guideDownloadTipHide") {
            }
            // Confirming lets the page's alert call return, and returning true tells WebView the
            // alert was handled.
            result?.confirm()
            return true
        }
        return super.onJsAlert(view, url, message, result)
    }

    /**
     * Animates the progress bar to the new value. At 100 it refreshes the navigation state; below
     * 100 it makes sure the bar is visible.
     */
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        tabController?.let { controller ->
            val fragment = controller.fragment as BrowserFragment
            val bb = fragment.binding as BrowserBinding
            bb.progressBar.setProgress(newProgress, true)
            if (newProgress == 100) {
                // Launched on the main dispatcher of a new MainScope.
                MainScope().launch { fragment.updateNavigationState() }
            } else {
                val bb2 = fragment.binding as BrowserBinding
                bb2.progressBar.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The icon file name is the url's hash code plus ".png" in the icon directory, e.g. a url
     * hashing to -12345 gives "-12345.png". The image is saved only if that file does not exist
     * yet.
     */
    override fun onReceivedIcon(view: WebView?, icon: Bitmap?) {
        if (icon != null && view?.url != null) {
            val hash = view.url?.hashCode() ?: 0
            val iconName = StringBuilder().append(hash).append(".png").toString()
            val iconDir = StoragePaths.iconDir
            val fullPath = iconDir + File.separator + iconName
            val file = File(fullPath)
            if (!file.exists()) {
                // The Ref wrappers carry the bitmap's target file and name into the coroutine.
                AppScope.appScope.launch { saveThumbnail(icon, Ref.ObjectRef<File?>().apply { element = file }, Ref.ObjectRef<String>().apply { element = iconName }) }
            }
            if (!incognito) {
                // The path is passed even when the save was skipped, because an existing file
                // already holds the icon.
                AppScope.appScope.launch { writeHistory(this@BrowserChromeClient, Ref.ObjectRef<String?>().apply { element = view.url }, Ref.ObjectRef<String>().apply { element = fullPath }) }
            }
        }
    }

    /**
     * Updates the toolbar title, then records the title as a name rule for the url's downloads,
     * then, outside incognito, builds a history record and queues a tab update. Titles that look
     * like urls or equal "blank" skip only the toolbar step.
     */
    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        var title2 = title
        if (title != null && !title.startsWith("http://") && !title.startsWith("https://") && title != "blank") {
            tabController?.let { controller ->
                val t = controller.fragment as BrowserFragment
                val length = title.length
                // Blank titles fall back to the saved url, the current url or the active tab's url
                val displayTitle: String
                // Reached only for an empty title or "about:blank".
                if (length == 0 || title == "about:blank") {
                    val savedUrl = t.savedUrl
                    if (!savedUrl.isNullOrEmpty()) {
                        displayTitle = savedUrl
                    } else if (t.currentUrl.length > 0) {
                        displayTitle = t.currentUrl
                    } else {
                        val tab = TabManager.activeTab
                        displayTitle = tab?.webView?.url ?: ""
                    }
                } else {
                    displayTitle = title
                }
                val bb = t.binding as BrowserBinding
                bb.toolbar.setTitle(displayTitle)
            }
        }

        view?.let { wv ->
            val url = wv.url
            if (url != null && title != null && title.isNotEmpty()) {
                // Only non-empty titles are stored, keyed by the page's url.
                DownloadRegistry.nameRules.put(url, title)
            }
        }

        if (incognito) return
        if (view == null) return
        var pageUrl = view.url
        if (pageUrl == null) return
        // about:blank pages are never recorded.
        if (pageUrl.startsWith("about:blank")) return

        var historyItem: FormState? = FormState()
        // A null or empty title becomes "", so name and firstName are never null.
        if (title.isNullOrEmpty()) {
            title2 = ""
        }
        historyItem!!.name = title2 as String
        historyItem.url = pageUrl
        val s = title2 as String
        // The title's first character, e.g. "News" gives "N"; an empty title gives "".
        historyItem.firstName = if (s.isNotEmpty()) s[0].toString() else ""

        // The same page reported again within a second only replaces the last item
        val prev = lastHistoryItem
        if (prev != null) {
            if (prev.name == historyItem.name && prev.url == historyItem.url) {
                // Example: the same name and url arriving 400 ms after the previous record replace
                // it without launching an update; at 1,000 ms or more an update is launched.
                val delta = historyItem.createTime - prev.createTime
                if (delta < 1000L) {
                    lastHistoryItem = historyItem
                    return
                }
            }
        }
        lastHistoryItem = historyItem
        // Only a new page, or a repeat after a second or more, reaches updateTab.
        AppScope.appScope.launch { updateTab(this@BrowserChromeClient, Ref.ObjectRef<FormState>().apply { element = historyItem }) }
    }

    /**
     * Attaches the touch icon url to the latest history record. It does nothing before any title
     * was recorded, in incognito, or without a view or url.
     */
    override fun onReceivedTouchIconUrl(view: WebView?, url: String?, precomposed: Boolean) {
        if (incognito) return
        val historyItem = lastHistoryItem ?: return
        if (view == null) return
        if (url == null) return
        AppScope.appScope.launch { updateEntity(Ref.ObjectRef<FormState>().apply { element = historyItem }, Ref.ObjectRef<String?>().apply { element = view.url }, url, this@BrowserChromeClient) }
    }

    /**
     * Enters fullscreen, hides the page and shows the supplied view in the container;
     * onHideCustomView undoes each step.
     */
    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        tabController?.setFullscreen(true)
        contentView?.let { it.setVisibility(View.GONE) }
        customViewContainer?.let { it.setVisibility(View.VISIBLE) }
        customViewContainer?.addView(view)
        super.onShowCustomView(view, callback)
    }

    /**
     * Stores filePathCallback on the fragment and opens a system chooser for any openable file
     * type with request code 1101. fileChooserParams are not read. It always returns true, which
     * tells WebView the request was taken over.
     */
    override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
        tabController?.let { controller ->
            val bf = controller.fragment as BrowserFragment
            bf.filePathCallback = filePathCallback
            val chooser = Intent("android.intent.action.CHOOSER")
            val content = Intent("android.intent.action.GET_CONTENT").apply {
                addCategory("android.intent.category.OPENABLE")
                type = "*/*"
            }
            chooser.putExtra("android.intent.extra.INTENT", content)
            chooser.putExtra("android.intent.extra.TITLE", "File Chooser")
            bf.startActivityForResult(chooser, 1101)
        }
        return true
    }
}
