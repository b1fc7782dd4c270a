/*
 * Robolectric test that drives the geolocation prompt through the real activity: it loads a page,
 * calls the active tab's chrome client as the WebView would, taps the prompt's OK button, then
 * answers the permission request that Robolectric records on the activity's shadow. The page's
 * callback writes into a list, so the test can check that exactly one answer reaches the page, and
 * only after the grant.
 */
package app.dialog

import android.content.pm.PackageManager
import android.os.Looper
import android.webkit.GeolocationPermissions
import app.browser.ui.BrowserFragment
import app.screenshot.TabManager
import com.ixvoro.quick.browser.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A page asks for the location: the tab's prompt (UrlConfirmFragment) names the site; Allow asks the system for the
 * location permissions, and the user's yes there allows the page.
 */
@RunWith(RobolectricTestRunner::class)
class LocationPromptTest {

    /**
     * Clears the tab manager's shared state so this test starts with no tabs left over from
     * another test.
     */
    @Before
    fun noTabs() = TabManager.reset()

    @Test
    fun allowAsksForTheLocationPermissionsThenAllowsThePage() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val browser = main.supportFragmentManager.fragments.filterIsInstance<BrowserFragment>().single()
        browser.loadUrl("https://maps.example.com/", "test")
        // Runs the posted main-looper work so the loaded page's tab is TabManager.activeTab before
        // the prompt is raised on it.
        shadowOf(Looper.getMainLooper()).idle()
        // Collects every call made on the page's callback; the last assertion needs exactly one,
        // carrying the origin and true.
        val answers = ArrayList<Pair<String?, Boolean>>()
        TabManager.activeTab!!.chromeClient.onGeolocationPermissionsShowPrompt(
            "https://maps.example.com", GeolocationPermissions.Callback { origin, allow, _ -> answers.add(origin to allow) })
        shadowOf(Looper.getMainLooper()).idle()
        val prompt = main.supportFragmentManager.fragments.filterIsInstance<UrlConfirmFragment>().single()
        assertTrue(prompt.binding.tvMessage.text.contains("maps.example.com"))

        prompt.binding.btnOk.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The system's permission sheet, answered yes.
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(
            setOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"),
            request.requestedPermissions.toSet()
        )
        // Grants the permissions on the shadow application as well, so a later permission check
        // sees them granted and not only the result callback.
        shadowOf(main.application).grantPermissions(*request.requestedPermissions)
        @Suppress("DEPRECATION")
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        // Lets the grant's posted work run, so the callback is answered and the prompt fragment is
        // removed before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf<Pair<String?, Boolean>>("https://maps.example.com" to true), answers)
        assertTrue(main.supportFragmentManager.fragments.none { it is UrlConfirmFragment })
    }
}
