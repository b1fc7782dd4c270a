package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ixvoro.quick.browser.R

/**
 * The mid page's text row under the article's card (NewsVideoDelegate, layout item_news_mid_text):
 * the article's text, its YouTube mark, the "more" button and the source note.
 */
class NewsTextBinding(
    private val root: LinearLayout,
    val action: TextView,
    val clYoutube: View,
    val tvMore: TextView,
    val divider: TextView
) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): NewsTextBinding {
            val view = inflater.inflate(R.layout.item_news_mid_text, parent, false) as LinearLayout
            if (attach) parent?.addView(view)
            return NewsTextBinding(
                view, view.findViewById(R.id.tv_mid_text), view.findViewById(R.id.cl_youtube),
                view.findViewById(R.id.tv_more), view.findViewById(R.id.tv_mid_note)
            )
        }
    }
}
