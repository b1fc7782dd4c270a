/*
 * A bottom sheet that names a platform, shows its icon, a message, an OK button and a toggle row.
 * It builds its binding by checking each required child view in order, then in setupContent fills
 * the icon, title and text from its properties. It wires PlatformDialogClickListener for both
 * controls and sets the check from the same stored flag the listener writes. permissionDialogShown
 * is true from setupContent to onDestroyView, and each dismissal calls clearClipboard.
 */
package app.dialog3

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.google.android.material.imageview.ShapeableImageView
import app.binding.PlatformDialogBinding
import app.click.ClickBinder
import app.dialog2.BaseBindingBottomSheet
import app.launch.KeyValueStore
import app.launch.clearClipboard
import app.launch.permissionDialogShown
import androidx.viewbinding.ViewBindings

class PlatformDialog : BaseBindingBottomSheet<PlatformDialogBinding>() {

    /**
     * Set before the sheet is shown; it picks the icon and fills the title.
     */
    var platform: String? = null
    var message: String? = null
    /**
     * Called by the OK click before dismissal.
     */
    var onConfirm: ((PlatformDialog) -> Unit)? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): PlatformDialogBinding {
        val view = inflater.inflate(2131558848, null, false)
        // Moved forward before each lookup, so the exception below names the first absent view.
        var missingId = 2131362472
        val btnOk = ViewBindings.findChildViewById<View>(view, 2131362472) as AppCompatTextView?
        if (btnOk != null) {
            missingId = 2131363200
            val ivIcon = ViewBindings.findChildViewById<View>(view, 2131363200) as ShapeableImageView?
            if (ivIcon != null) {
                missingId = 2131363271
                val ivCheck = ViewBindings.findChildViewById<View>(view, 2131363271) as AppCompatImageView?
                if (ivCheck != null) {
                    missingId = 2131363403
                    val llShowNextTime = ViewBindings.findChildViewById<View>(view, 2131363403) as LinearLayout?
                    if (llShowNextTime != null) {
                        missingId = 2131364180
                        val tvContent = ViewBindings.findChildViewById<View>(view, 2131364180) as AppCompatTextView?
                        if (tvContent != null) {
                            missingId = 2131364337
                            val tvTitle = ViewBindings.findChildViewById<View>(view, 2131364337) as AppCompatTextView?
                            if (tvTitle != null) {
                                // Unlike the other dialogs, the title view is kept in the binding,
                                // because setupContent writes the platform name into it.
                                return PlatformDialogBinding(view as LinearLayoutCompat, btnOk, ivIcon, ivCheck, llShowNextTime, tvContent, tvTitle)
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onContentReady() {}

    override fun setupContent() {
        permissionDialogShown = true

        // A null or empty platform leaves the layout's default icon and title in place.
        platform?.let { plat ->
            if (plat.isNotEmpty()) {
                // The names must match exactly and by case; any other non-empty name, for example
                // "tiktok" or "Instagram", gets the fallback icon but still appears in the title.
                val iconRes = when (plat) {
                    "TikTok" -> 2131755042
                    "Twitter" -> 2131755044
                    else -> 2131232129
                }

                binding.ivIcon.setImageResource(iconRes)

                // The title is a string resource formatted with the platform name.
                val content = getString(2131952137, plat)
                binding.tvTitle.text = content
            }
        }
        // A null message keeps the layout's own text.
        message?.let { binding.tvContent.text = it }

        ClickBinder.bindClick(PlatformDialogClickListener(this, 0), binding.btnOk)

        // The flag defaults to true, so with nothing stored the check starts unselected; the check
        // always shows the inverse of what is stored.
        val enabled = !KeyValueStore.getBoolean("qHAbAqRdqL", true)
        binding.ivCheck.isSelected = enabled

        ClickBinder.bindClick(PlatformDialogClickListener(this, 1), binding.llShowNextTime)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        permissionDialogShown = false
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        clearClipboard()
    }
}
