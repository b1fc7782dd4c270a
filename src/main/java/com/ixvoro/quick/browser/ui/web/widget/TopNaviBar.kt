package com.ixvoro.quick.browser.ui.web.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.click.ClickBinder
import app.ui.navi.TopNaviClickListener

/**
 * The page's top bar (BrowserBinding.toolbar): the page's title or url, set by the tab's clients.
 * A tap on it reopens the search page with the page's url (TopNaviClickListener's case 0).
 */
class TopNaviBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
    defStyle: Int = androidx.appcompat.R.attr.toolbarStyle) : Toolbar(context, attrs, defStyle) {

    /** The title view the search page opens from: the bar itself, which shows the title. */
    class PageState(val title: View)

    val pageState = PageState(this)

    init {
        ClickBinder.bindClick(TopNaviClickListener(this, context), this)
    }
}
