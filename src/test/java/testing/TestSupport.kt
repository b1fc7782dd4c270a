package testing

import android.app.AppOpsManager
import android.content.Intent
import android.content.ComponentName
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import api.model.ApiClient
import app.dialog.MenuFragment
import app.launch.KeyValueStore
import app.settings.SettingsFragment
import com.ixvoro.quick.browser.ui.main.MainActivity
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import server.ApiServer
import java.time.Duration

/** The local backend (stubs/server/ApiServer) for one test, with the app's api.base.url pointed at it. */
class LocalBackend : ExternalResource() {
    lateinit var server: ApiServer

    public override fun before() {
        server = ApiServer.start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.baseUrl())
    }

    public override fun after() {
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        server.stop()
    }
}

/** A shared storage volume, and all-files access granted as the system settings screen would. */
fun grantAllFilesAccess() {
    ShadowEnvironment.addExternalDir("sdcard")
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app.packageManager).setPackagesForUid(app.applicationInfo.uid, app.packageName)
    shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
        AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED
    )
}

/**
 * Another browser on the device, the first that Android lists for web links (its package sorts
 * before this app's), and no default chosen: this app is not the default browser.
 */
fun anotherDefaultBrowser() {
    val packages = shadowOf(RuntimeEnvironment.getApplication().packageManager)
    val browser = ComponentName("com.example.browser", "com.example.browser.Main")
    packages.installPackage(PackageInfo().apply { packageName = browser.packageName; applicationInfo = ApplicationInfo().apply { packageName = browser.packageName } })
    packages.addActivityIfNotPresent(browser)
    packages.addIntentFilterForActivity(browser, webLinks())
}

/** What a browser answers: https links viewed. */
fun webLinks() = IntentFilter(Intent.ACTION_VIEW).apply {
    addCategory(Intent.CATEGORY_DEFAULT)
    addCategory(Intent.CATEGORY_BROWSABLE)
    addDataScheme("https")
}

/** Runs the main looper until done gives true, at most about 15 s; gives done's last answer. */
fun idleUntil(tries: Int = 600, done: () -> Boolean): Boolean {
    repeat(tries) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return true
        Thread.sleep(25)
    }
    return done()
}

/** The main window opened from a home-screen shortcut to url (MainActivity with SHORTCUT_URL), its looper run. */
fun openShortcut(url: String): MainActivity {
    val app = RuntimeEnvironment.getApplication()
    val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("SHORTCUT_URL", url))
        .setup().get()
    shadowOf(Looper.getMainLooper()).idle()
    return main
}

/**
 * The settings sheet's account row clicked from the main window (bottom bar menu, then settings), the
 * notification guide already shown; gives the page that the row starts.
 */
fun openAccountRow(): Intent {
    val (main, sheet) = openSettingsSheet()
    sheet.binding.llAccount.performClick()
    return shadowOf(main).nextStartedActivity
}

/** The settings sheet opened from the main window (bottom bar menu, then settings), the notification guide already shown. */
fun openSettingsSheet(): Pair<MainActivity, SettingsFragment> {
    KeyValueStore.putValue(5, "pref_show_notification_guide_times")
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    shadowOf(main.mainLooper).idleFor(Duration.ofSeconds(1))
    main.binding.bottomBar.ivMenu.performClick()
    shadowOf(main.mainLooper).idle()
    main.supportFragmentManager.fragments.filterIsInstance<MenuFragment>().single().binding.llSetting.performClick()
    shadowOf(main.mainLooper).idle()
    return main to main.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()
}
