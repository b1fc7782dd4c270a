package com.ixvoro.quick.browser.ui.recommend.model

/**
 * One category tab of the recommend-websites screen (a category of navigateWebsite/home).
 */
class WebSiteCategory(
    val id: Long?,
    val name: String?,
    val imageUrl: String?
)
