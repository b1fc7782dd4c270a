package com.ixvoro.quick.browser.ui.recommend.model

import app.browser.TypedValue2

/**
 * One website row of the detail list (view type 0). imageUrl is the picture shown in the row,
 * iconUrl the icon kept with a navigation added from it.
 */
class WebSiteDetail(
    val name: String?,
    val url: String?,
    val imageUrl: String?,
    val iconUrl: String?
) : TypedValue2 {
    override fun getType(): Int = 0
}
