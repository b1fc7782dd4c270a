package com.ixvoro.quick.browser.ui.focus

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.binding.QrResultBinding
import app.screenshot.TabManager
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.ixvoro.quick.browser.ui.main.MainActivity
import com.ixvoro.quick.browser.ui.start.StartActivity
import notification.NotifyHelper2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The toolbar notification's scan button opens the scanner over the main window (no camera here:
 * its start fails and the screen stays); a picture from the gallery holding a QR code, made with
 * ZXing, is decoded and opens the result screen for the code's kind.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FocusActivityTest {

    @Before
    fun setUp() {
        TabManager.reset()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun <T> until(get: () -> T?): T {
        repeat(300) {
            get()?.let { return it }
            idle()
            Thread.sleep(50)
        }
        return get()!!
    }

    /** The main window as the scan notification's tap opens it, and the scanner it starts. */
    private fun openScanner(): Pair<MainActivity, FocusActivity> {
        val pending = NotifyHelper2.buildPendingIntent(null, NotifyHelper2.TYPE_SCAN, 1, NotifyHelper2.SOURCE_STAY, 0)!!
        val start = Robolectric.buildActivity(StartActivity::class.java, shadowOf(pending).savedIntent).setup().get()
        val next = until { shadowOf(start).nextStartedActivity }
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val scan = shadowOf(main).nextStartedActivity
        assertEquals(FocusActivity::class.java.name, scan.component?.className)
        return main to Robolectric.buildActivity(FocusActivity::class.java, scan).setup().get()
    }

    /** Picks a picture of a QR code of text from the gallery and returns the result screen opened. */
    private fun scanPicture(focus: FocusActivity, text: String): FocusResultActivity {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
        val bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        for (x in 0 until 300) for (y in 0 until 300) bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        val file = File(focus.cacheDir, "qr.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        focus.binding.galleryButton.performClick()
        val pick = shadowOf(focus).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        shadowOf(focus).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // The picker's own intent is the first one started; the result screen comes after it.
        val result = until { shadowOf(focus).nextStartedActivity?.takeIf { it.component != null } }
        assertEquals(FocusResultActivity::class.java.name, result.component?.className)
        assertTrue(focus.isFinishing)
        return Robolectric.buildActivity(FocusResultActivity::class.java, result).setup().get()
    }

    private fun actions(screen: FocusResultActivity): List<View> {
        val grid = (screen.binding as QrResultBinding).recyclerView
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1920)
        return (0 until grid.childCount).map { grid.getChildAt(it) }
    }

    @Test
    fun urlCodeOpensTheLinkResultWhoseOpenLoadsItInTheTab() {
        val (_, focus) = openScanner()
        val url = "https://example.com/from-qr"
        val screen = scanPicture(focus, url)
        val binding = screen.binding as QrResultBinding
        assertEquals(url, binding.tvContent.text.toString())
        assertNotNull(binding.tvTime.text.toString().takeIf { it.isNotEmpty() })

        // The grid's first action is Open: the link loads in the browser tab.
        val open = actions(screen)[0]
        assertEquals(screen.getString(com.ixvoro.quick.browser.R.string.open_url), open.findViewById<TextView>(com.ixvoro.quick.browser.R.id.title).text.toString())
        open.performClick()
        idle()
        assertEquals(url, shadowOf(TabManager.activeTab!!.webView!!).lastLoadedUrl)
    }

    @Test
    fun refusedCameraClosesTheScanner() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA)
        val (_, focus) = openScanner()
        // The camera request is refused (ActionInvoker kind 8): the scanner closes.
        val request = shadowOf(focus).lastRequestedPermission
        focus.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        assertTrue(focus.isFinishing)
    }

    @Test
    fun wifiCodeShowsItsNameAndPasswordAndItsActionsAndBackWork() {
        val (_, focus) = openScanner()
        val screen = scanPicture(focus, "WIFI:T:WPA;S:HomeNet;P:secret123;;")
        val binding = screen.binding as QrResultBinding
        assertEquals("Network name: HomeNet", binding.tvContent.text.toString())
        assertEquals("Password: secret123", binding.tvContent1.text.toString())
        assertEquals("Security: WPA", binding.tvContent2.text.toString())
        val grid = actions(screen)
        assertEquals(5, grid.size)

        // Wi-Fi actions (ActionDispatcher): the first opens the Wi-Fi settings, the second copies the name.
        grid[0].performClick()
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(screen).nextStartedActivity.action)
        grid[1].performClick()
        val clipboard = screen.getSystemService(ClipboardManager::class.java)
        assertEquals("HomeNet", clipboard.primaryClip!!.getItemAt(0).text.toString())

        // The title bar's back arrow (ClickHandler kind 22) closes the screen.
        binding.ivTitleBack.performClick()
        assertTrue(screen.isFinishing)
    }
}
