package app.ui.navi

import android.content.Context
import com.ixvoro.quick.browser.ui.web.widget.WebHomeView

/** The home page a speed-dial grid (ItemAdapter) belongs to, for its click and long-press handlers. */
class WebHomeHolder(val webHomeView: WebHomeView, val context: Context) {
    /** The same home page, under the name the click handler reads. */
    val view: WebHomeView get() = webHomeView
}
