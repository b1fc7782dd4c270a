/*
 * Shows a confirmation dialog whose message contains the host of `url`. OK and Cancel are routed
 * to `DialogClickListener` with indexes 0 and 1. The remember label is handled by
 * `ViewClickHandler` kind 0, which flips its selected state and stores it under
 * "REQUEST_LOCATION_URL_" plus the full URL. The binding is built by hand in `inflateBinding`,
 * which fails with the resource name of the first required child that is missing.
 */
package app.dialog

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import app.dialog2.BaseBindingDialogFragment
import app.binding.UrlConfirmBinding
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.click.ClickBinder
import app.launch.KeyValueStore

class UrlConfirmFragment : BaseBindingDialogFragment<UrlConfirmBinding>() {
    var link: com.facebook.applinks.b_2? = null
    /**
     * Set this before the content is ready, because both the message and the remember key read it.
     */
    var url: String = ""

    override fun onContentReady() {
        // If formatting the message throws, the exception is swallowed and the layout's own text
        // stays.
        try {
            binding.tvMessage.text =
                binding.tvMessage.context.getString(2131952968, Uri.parse(url).host)
        } catch (_: Exception) {
        }
        ClickBinder.bindClick(DialogClickListener(this, 0), binding.btnOk)
        ClickBinder.bindClick(DialogClickListener(this, 1), binding.btnCancel)

        binding.tvRemember.setOnClickListener(ViewClickHandler(this, 0))
    }

    override fun setupContent() {}

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val view = inflater.inflate(2131558860, container, false)
        // Each required child is looked up in turn; the id of the first missing one is reported.
        var id = 2131362437
        val btnCancel = ViewBindings.findChildViewById<TextView>(view, 2131362437) as TextView?
        if (btnCancel != null) {
            id = 2131362472
            val btnOk = ViewBindings.findChildViewById<TextView>(view, 2131362472) as TextView?
            if (btnOk != null) {
                id = 2131364156
                val tvRemember = ViewBindings.findChildViewById<TextView>(view, 2131364156) as TextView?
                if (tvRemember != null) {
                    id = 2131364336
                    val tvMessage = ViewBindings.findChildViewById<TextView>(view, 2131364336) as TextView?
                    if (tvMessage != null) {
                        // The layout's root must be a `RelativeLayout`, or this cast throws.
                        return UrlConfirmBinding(view as RelativeLayout, btnCancel, btnOk, tvRemember, tvMessage)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
