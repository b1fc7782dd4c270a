/*
 * Holds one installed app's package name, label, optional icon and a mutable checked flag; getType
 * returns 1 for adapter rows.
 */
package app.task

import android.graphics.drawable.Drawable
import app.browser.TypedValue2

class AppItem : TypedValue2 {
    val packageName: String
    val appName: String
    val icon: Drawable?
    var checked: Boolean = false

    constructor(packageName: String, appName: String, icon: Drawable?) {
        this.packageName = packageName
        this.appName = appName
        this.icon = icon
    }

    override fun getType(): Int = 1
}
