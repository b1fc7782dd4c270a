/*
 * Click handler that routes by mode. Mode 0 opens VipActivity from the host's context with
 * VIP_FROM set to 6. Any other mode asks WidgetHelper to pin a widget, and does nothing when the
 * host's activity is null.
 */
package app.feed

import android.content.Intent
import android.view.View
import com.ixvoro.quick.browser.ui.vip.VipActivity
import widget.WidgetHelper

class VipClickAction(
    val host: NewsAdapter, val mode: Int): (View) -> Unit {

    override fun invoke(view: View) {
        when (mode) {
            0 -> {
                host.context.also {
                    val intent = Intent(host.context, VipActivity::class.java)
                    intent.putExtra("VIP_FROM", 6)
                    it.startActivity(intent)
                }
            }
            else -> {
                host.activity?.let { WidgetHelper.requestPinWidget(it) }
            }
        }
    }
}
