package app.feed

import android.content.Context
import android.widget.ImageView
import app.binding.ToolbarBinding
import app.browser.News
import com.bumptech.glide.Glide

/**
 * Runs just before a news row is drawn, once its picture frame has a height: the picture on top of
 * the blurred backdrop gets the width its ratio gives at that height (height 300 px and ratio 0.75
 * give 225 px), then the picture loads into it. A failed load hides it again.
 */
class RatioImageLoader(
    private val view: ImageView,
    private val binding: ToolbarBinding,
    private val ratio: Float,
    private val context: Context,
    private val news: News
) : Runnable {
    override fun run() {
        val height = binding.avatar.height
        view.layoutParams = view.layoutParams.apply { width = (height * ratio).toInt() }
        // If Glide throws, for example for a destroyed activity, the row keeps its backdrop.
        try {
            Glide.with(context)
                .load(news.preferredImgPath)
                .listener(PlaceholderImageListener(binding, 0))
                .into(view)
        } catch (e: Throwable) {
        }
    }
}
