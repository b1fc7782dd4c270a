package com.ixvoro.quick.browser.ui.web.widget

import android.content.Context
import android.util.AttributeSet
import app.binding.WeatherCardBinding
import app.ui.navi.WebHomeLayout
import navigation.NavigationManager

/**
 * The home page of the browser tab: WebHomeLayout's search bars, speed-dial grid and tool buttons,
 * with the grid filled from the navigation list.
 */
class WebHomeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : WebHomeLayout(context, attrs, defStyle) {

    /** Time of the last speed-dial tap (ms); taps within 500 ms of it don't open anything. */
    var lastClickTime: Long = 0L

    /** The header's weather row: place, unit and condition icon (WebHomeCallback kind 2). */
    val weatherBinding = WeatherCardBinding(headerBinding.rlWeather, headerBinding.tvHeaderInfo, headerBinding.tvHeaderDetail, headerBinding.ivHeaderIcon)

    init {
        // The shared list already ends with the VIP and add cards of an earlier home page;
        // setNaviData adds them again itself.
        setNaviData(NavigationManager.navigations.filter { it.type != "TYPE_VIP" && it.type != "TYPE_ADD" })
    }
}
