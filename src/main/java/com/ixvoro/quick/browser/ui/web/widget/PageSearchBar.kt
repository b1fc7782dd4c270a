package com.ixvoro.quick.browser.ui.web.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.binding.PageSearchBarBinding
import app.click.ClickBinder
import app.start.ClickHandler
import app.ui.navi.FindNextClickListener
import app.ui.navi.PageSearchBarBase
import app.ui.navi.SearchTextWatcher

/**
 * The tab's find-in-page bar: the page's matches are found as the text is typed (SearchTextWatcher
 * case 0), previous and next step through them (FindNextClickListener modes 0 and 1), close hides it
 * (ClickHandler kind 11). action is
 * the tab the bar finds in, set while the bar is open.
 */
class PageSearchBar @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyle: Int = 0) :
    PageSearchBarBase(context, attrs, defStyle) {

    init {
        binding = PageSearchBarBinding.inflate(LayoutInflater.from(context), this)
        binding.edtContent.addTextChangedListener(SearchTextWatcher(this, 0))
        ClickBinder.bindClick(FindNextClickListener(context!!, this, 0), binding.ivPrevious)
        ClickBinder.bindClick(FindNextClickListener(context, this, 1), binding.ivNext)
        ClickBinder.bindClick(ClickHandler(this, 11), binding.ivClose)
    }
}
