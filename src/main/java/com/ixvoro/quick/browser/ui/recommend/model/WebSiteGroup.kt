package com.ixvoro.quick.browser.ui.recommend.model

import app.browser.TypedValue2

/**
 * The header row (view type 1) that starts the websites of one category in the detail list; id is
 * the category id, so a category tab can find its section.
 */
class WebSiteGroup(
    val id: Long?,
    val title: String,
    val imageUrl: String?
) : TypedValue2 {
    override fun getType(): Int = 1
}
