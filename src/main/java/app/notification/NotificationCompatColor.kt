/*
 * Reads the default text colors of a notification's title and content TextViews, fills in
 * whichever one is missing from the other, and writes them onto RemoteViews views. A value of 0
 * stands for "unknown" throughout, and both fields start at 0, so resolveColors has to run before
 * either apply method or the views get color 0.
 */
package app.notification

import android.content.Context
import android.widget.RemoteViews
import android.widget.TextView
import app.media.MediaHelper

class NotificationCompatColor(val context: Context) {
    var contentTitleColor = 0
    var contentTextColor = 0
    var tag: String? = null
    /**
     * Set once in init from the application's flags; false if reading them throws.
     */
    val debuggable: Boolean

    init {
        this.tag = ""
        // 2 is ApplicationInfo.FLAG_DEBUGGABLE
        debuggable = try {
            (context.applicationInfo.flags and 2) != 0
        } catch (_: Exception) {
            false
        }
        if (debuggable) {
            this.toString()
        }
    }

    /**
     * Returns false only when both colors are still 0 after reading. A null view leaves that field
     * as it was, so values from an earlier call carry over.
     */
    fun resolveColors(textViewTitle: TextView?, textViewContent: TextView?): Boolean {
        if (textViewTitle != null) {
            contentTitleColor = textViewTitle.getTextColors().defaultColor
        }
        if (textViewContent != null) {
            contentTextColor = textViewContent.getTextColors().defaultColor
        }
        if (debuggable) {
            this.toString()
        }
        if (contentTitleColor != 0 && contentTextColor != 0) {
            return true
        }
        // Derive the missing color from the one that is known
        if (contentTitleColor != 0) {
            // A dark title gets the lighter gray 0xff999999 and a light title gets the darker
            // 0xff666666, as judged by MediaHelper.isDarkColor.
            contentTextColor =
                if (MediaHelper.isDarkColor(contentTitleColor)) 0xff999999.toInt() else 0xff666666.toInt()
            return true
        }
        if (contentTextColor == 0) {
            return false
        }
        // Example: a known dark content color gives an opaque white title (-0x1 is 0xFFFFFFFF); a
        // light one gives opaque black (-0x1000000 is 0xFF000000).
        contentTitleColor =
            if (MediaHelper.isDarkColor(contentTextColor)) -0x1 else -0x1000000
        return true
    }

    fun applyContentTextColor(remoteViews: RemoteViews, viewId: Int) {
        remoteViews.setTextColor(viewId, contentTextColor)
    }

    fun applyContentTitleColor(remoteViews: RemoteViews, viewId: Int) {
        remoteViews.setTextColor(viewId, contentTitleColor)
    }

    override fun toString(): String {
        // trimIndent drops the leading and trailing blank lines and the shared indentation.
        return "\n            NotificationCompatColor.${tag}\n            contentTitleColor=#${
            Integer.toHexString(contentTitleColor)
        }\n            contentTextColor=#${Integer.toHexString(contentTextColor)}\n            ".trimIndent()
    }
}
