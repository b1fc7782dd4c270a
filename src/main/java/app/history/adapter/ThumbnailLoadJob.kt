/*
 * Draws a row's icon by passing the color, icon address, name and title to the RandomImageView's
 * loadImage; FaviconLoadJob runs this on the main thread.
 */
package app.history.adapter

import app.binding.CardBinding
import com.ixvoro.quick.browser.ui.torvibex.bookmark.RandomImageView
import kotlin.jvm.internal.Ref

class ThumbnailLoadJob(
    private val binding: CardBinding,
    private val url: String,
    private val objectRef: Ref.ObjectRef<String>,
    private val title: String,
    private val color: Int
) {

    fun run() {
        (binding.first as RandomImageView).loadImage(
            color,
            url,
            objectRef.element,
            title
        )
    }
}
