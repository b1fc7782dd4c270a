/*
 * Pairs a VideoOpenActivity with a mutable index that starts at -1.
 */
package app.file.opener

import com.ixvoro.quick.browser.file.VideoOpenActivity

class ActivityHolder(
    @JvmField val activity: VideoOpenActivity,
) {
    @JvmField var index: Int = -1
}
