package testing

import android.app.AppOpsManager
import android.content.Intent
import android.os.Looper
import api.model.ApiClient
import com.ixvoro.quick.browser.ui.main.MainActivity
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import server.ApiServer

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

/** Runs the main looper until done gives true, at most about 15 s; gives done's last answer. */
fun idleUntil(done: () -> Boolean): Boolean {
    repeat(600) {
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
