package com.ixvoro.quick.browser.ui.web.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.binding.NaviBarBinding
import app.click.ClickBinder
import app.ui.navi.BottomNaviClickListener
import app.ui.navi.NaviBarBase
import com.ixvoro.quick.browser.R

/**
 * The main window's bottom bar (layout navi_bar): back, forward, tabs, home, menu and downloads,
 * each handled by BottomNaviClickListener's case for the page in action.
 */
class BottomNaviBar @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyle: Int = 0) :
    NaviBarBase(context, attrs, defStyle) {

    init {
        LayoutInflater.from(context).inflate(R.layout.navi_bar, this, true)
        binding = NaviBarBinding.bind(this)
        ClickBinder.bindClick(BottomNaviClickListener(this, 0), binding.ivBack)
        ClickBinder.bindClick(BottomNaviClickListener(this, 1), binding.ivForward)
        ClickBinder.bindClick(BottomNaviClickListener(this, 2), binding.tvTabCount)
        ClickBinder.bindClick(BottomNaviClickListener(this, 3), binding.ivHome)
        ClickBinder.bindClick(BottomNaviClickListener(this, 4), binding.ivMenu)
        ClickBinder.bindClick(BottomNaviClickListener(this, 5), binding.ivDownload)
    }
}
