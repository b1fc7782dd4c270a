package app.util2

import android.widget.TextView
import app.browser.ui2.ContentAdapter
import app.browser.ui2.HistoryBaseActivity
import app.browser.ui2.ItemBaseSimple
import app.browser.ui2.TextItem

/**
 * Work posted to a view's queue, by kind. Kind 5: the today-in-history page's text, laid out in its
 * hidden label, becomes the page's rows after its title and picture: text and pictures in the order
 * of the text's image placeholders (HistoryBaseActivity.splitByKeywords).
 */
class PostedTask(
    val host: HistoryBaseActivity,
    val rows: ArrayList<Any>,
    val textView: TextView,
    val placeholders: MutableMap<String, String>,
    val head: ArrayList<ItemBaseSimple>,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            5 -> {
                val body = ArrayList<ItemBaseSimple>()
                HistoryBaseActivity.splitByKeywords(LinkedHashMap(placeholders), body, TextItem(textView.text.toString()))
                rows.addAll(head)
                rows.addAll(body)
                (host.topAdapter.value as ContentAdapter).submitList(rows)
            }
        }
    }
}
