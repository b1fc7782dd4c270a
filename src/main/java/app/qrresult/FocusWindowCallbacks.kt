/*
 * Serves the focus screen in two ways: it decodes an image picked from storage and passes it to
 * the activity's processImage, and it applies system bar insets as padding.
 */
package app.qrresult

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.binding.ActivityFocusBinding
import app.launch.AppScope
import com.google.mlkit.vision.common.InputImage
import com.ixvoro.quick.browser.ui.focus.FocusActivity
import java.io.IOException

class FocusWindowCallbacks(private val activity: FocusActivity) :
    OnApplyWindowInsetsListener,
    ActivityResultCallback<Uri?> {

    override fun onActivityResult(result: Uri?) {
        try {
            result?.let {
                // processImage gets null as its second argument; an IOException from opening the
                // file is only printed, so a bad pick does nothing.
                activity.processImage(InputImage.fromFilePath(activity, it), null)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // 7: status, navigation and caption bars
        val barInsets = insets.getInsets(7)
        val topInset = barInsets.top
        // Top padding is zeroed; the top inset moves only the close button through its margin.
        v.setPadding(barInsets.left, 0, barInsets.right, barInsets.bottom)

        val closeView: View = (activity.binding as ActivityFocusBinding).closeButton
        val layoutParams = closeView.layoutParams as ViewGroup.MarginLayoutParams
        // For example, a 24 px top inset places the button 24 px plus 31 dp below the top.
        layoutParams.topMargin = topInset + with(AppScope) { 31.dpToPx() }
        closeView.layoutParams = layoutParams
        return insets
    }
}
