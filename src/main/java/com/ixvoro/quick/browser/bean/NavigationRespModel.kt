package com.ixvoro.quick.browser.bean

import app.model.SiteEntry
import com.google.gson.annotations.SerializedName

/** The default speed-dial sites: {"list": [site, ...]}. */
class NavigationRespModel {
    /** Null when the list key is absent. */
    @SerializedName("list")
    private var list: ArrayList<SiteEntry>? = null

    fun getList(): ArrayList<SiteEntry>? = list
}
