package app.dialog

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import app.dialog2.BaseBindingDialogFragment
import app.binding.UrlConfirmBinding
import app.layout.LayoutBinding
import app.util.ClickBinder
import app.views.ViewFinder

class UrlConfirmFragment : BaseBindingDialogFragment<UrlConfirmBinding>() {
    var link: com.facebook.applinks.b_2? = null
    var url: String = ""

    override fun onContentReady() {
        // If formatting the host fails, the message is left as it was.
        try {
            getBinding().tvMessage.text =
                getBinding().tvMessage.context.getString(2131952968, Uri.parse(url).host)
        } catch (_: Exception) {
        }
        ClickBinder.bindClick(UrlConfirmAction(this, 0), getBinding().btnOk)
        ClickBinder.bindClick(UrlConfirmAction(this, 1), getBinding().btnCancel)

        // The remember toggle is kind 0 of ViewClickHandler, which stores the choice per url.
        getBinding().tvRemember.setOnClickListener(ViewClickHandler(this, 0))
    }

    override fun initData() {}

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): LayoutBinding {
        val view = inflater.inflate(2131558860, container, false)
        // Each required child is looked up in turn; the id of the first missing one is reported.
        var id = 2131362437
        val btnCancel = ViewFinder.findChildViewById(2131362437, view) as TextView?
        if (btnCancel != null) {
            id = 2131362472
            val btnOk = ViewFinder.findChildViewById(2131362472, view) as TextView?
            if (btnOk != null) {
                id = 2131364156
                val tvRemember = ViewFinder.findChildViewById(2131364156, view) as TextView?
                if (tvRemember != null) {
                    id = 2131364336
                    val tvMessage = ViewFinder.findChildViewById(2131364336, view) as TextView?
                    if (tvMessage != null) {
                        // The root view must be a RelativeLayout.
                        return UrlConfirmBinding(view as RelativeLayout, btnCancel, btnOk, tvRemember, tvMessage)
                    }
                }
            }
        }
        // The error names the resource of the first required child that was not found.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
