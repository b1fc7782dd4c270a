/*
 * Robolectric test of PhotoOpenActivity. It places two picture files in the shadow external
 * Pictures folder and starts the viewer on the second one. It checks that the pager holds both
 * pictures and opens at the given position. Share must start a chooser carrying a content URI from
 * the app's FileProvider, and a confirmed delete must remove only the shown file.
 */
package com.ixvoro.quick.browser.file

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import file.type.ImageExtensions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PhotoOpenActivityTest {

    @Test
    fun viewerPagesThePicturesSharesAndDeletesTheShownOne() {
        // Registers a shadow external storage directory so the public Pictures folder resolves to
        // a writable path.
        ShadowEnvironment.addExternalDir("sdcard")
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        val beach = File(pictures, "beach.jpg").apply { writeBytes(ByteArray(64)) }
        val cat = File(pictures, "cat.png").apply { writeBytes(ByteArray(64)) }
        // As FileOpener.openMedia opens a picture: the folder's pictures, the tapped one's index.
        PhotoOpenActivity.imagePaths = arrayListOf(beach.path, cat.path)
        val info = ImageExtensions().apply { path = cat.path; name = cat.name; ext = "png" }
        val intent = Intent(RuntimeEnvironment.getApplication(), PhotoOpenActivity::class.java)
            .putExtra("currentPosition", 1).putExtra("data", info)
        val viewer = Robolectric.buildActivity(PhotoOpenActivity::class.java, intent).setup().get()
        assertEquals(2, viewer.adapter.itemCount)
        // currentPosition 1 selects cat, the second path.
        assertEquals(1, viewer.binding.pager.currentItem)

        // Share hands the shown picture to a chooser as a FileProvider URI.
        viewer.binding.tvShare.performClick()
        // The chooser wraps the send intent as EXTRA_INTENT; the picture's URI sits in that inner
        // intent's EXTRA_STREAM.
        val chooser = shadowOf(viewer).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val uri = (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!).getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", uri.scheme)
        assertEquals("com.ixvoro.quick.browser.fileprovider", uri.authority)

        // Delete asks first; yes removes the file shown.
        viewer.binding.tvDelete.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The deletion may complete after the click returns. Each round idles the main looper and
        // sleeps 20 ms, for at most 750 rounds, about 15 s. Once the file is gone, the remaining
        // rounds only idle without sleeping.
        repeat(750) {
            shadowOf(Looper.getMainLooper()).idle()
            if (!cat.exists()) return@repeat
            Thread.sleep(20)
        }
        assertFalse(cat.exists())
        // Only the shown picture is removed; the other picture in the folder stays.
        assertTrue(beach.exists())
    }
}
