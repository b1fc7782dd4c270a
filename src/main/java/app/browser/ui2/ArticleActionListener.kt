/*
 * Handles the actions of the history screen through one function object, which picks its behaviour
 * from the index fixed at construction. Index 0 fills the article page from a News. It sets the
 * date label, swaps the body's image tags for numbered placeholders, posts a TaskRunner to build
 * the rows and launches ad insertion. Index 1 submits the bottom list framed by a title row and a
 * back row, 2 goes back, 3 shows the edit dialog, and any other index scrolls the list to the top.
 * Every branch reads its views and holders from host.
 */
package app.browser.ui2

import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.ActivityHistoryBinding
import app.browser.News
import app.format.DateFormats
import androidx.lifecycle.lifecycleScope
import app.util2.TaskRunner
import kotlinx.coroutines.launch
import java.util.regex.Pattern

/**
 * Each instance runs only one branch of invoke. p1 must be the type that branch casts it to: a
 * News for 0, a list for 1, and it is ignored for the rest.
 */
class ArticleActionListener(val host: HistoryBaseActivity, val index: Int) :
    (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (index) {
            0 -> {
                val news = p1 as News?
                if (news != null) {
                    // The date goes from month-day to month/day, so "03-07" becomes "03/07". A
                    // null or empty date, or a null parse result, leaves tvDate as it was.
                    news.date?.takeIf { date -> date.isNotEmpty() }?.let { dateText ->
                        val parseDate = DateFormats.create("MM-dd").parse(dateText)
                        if (parseDate != null) {
                            val formatDate = DateFormats.create("MM/dd").format(parseDate)
                            val binding = host.binding as ActivityHistoryBinding
                            binding.tvDate.text = formatDate
                        }
                    }
                    var content: String = ""
                    // The title and image rows always lead the list handed to TaskRunner. A
                    // missing headline or image path becomes an empty string rather than dropping
                    // the row.
                    val titleAndImageList = listOf<ItemBaseSimple>(
                        TitleItem(news.headline ?: ""),
                        ImageItem(news.orgImgPath ?: "")
                    )
                    val itemList = ArrayList<ItemBaseSimple>()
                    itemList.addAll(titleAndImageList)

                    val newsContent = news.content
                    if (newsContent != null) {
                        content = newsContent
                    }
                    val binding = host.binding as ActivityHistoryBinding
                    val tvTextView = binding.label.subtitleText
                    val pattern =
                        Pattern.compile("<image[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>")
                    val matcher = pattern.matcher(content)
                    var imageCounter = 0
                    val placeholderMap = mutableMapOf<String, String>()
                    var tempContent = content

                    // Replace each image tag with a numbered placeholder and remember its source
                    while (matcher.find()) {
                        val originalTag = matcher.group()
                        val imageUrl = matcher.group(1)
                        if (imageUrl != null) {
                            imageCounter += 1
                            val placeholder = "<image_$imageCounter>"
                            // The matcher scans the original content, while the replacements build
                            // up in tempContent. With two different tags, the text gets
                            // "<image_1>" and "<image_2>", and placeholderMap maps each
                            // placeholder to its address.
                            tempContent = tempContent.replace(originalTag, placeholder, false)
                            placeholderMap[placeholder] = imageUrl
                        }
                    }

                    content = tempContent
                    tvTextView.setText(content)
                    val emptyList = ArrayList<Any>()
                    // TaskRunner runs from the view's message queue, after the placeholder text
                    // has been set.
                    tvTextView.post(TaskRunner(host, emptyList, tvTextView, placeholderMap, itemList, 5))
                    // Runs in the host's lifecycle scope, so it is cancelled with the host. It
                    // does not wait for the posted TaskRunner.
                    host.lifecycleScope.launch { InsertAdCoroutine(host).invoke() }
                }
            }

            1 -> {
                val resourceItems = p1 as List<Any?>?
                if (resourceItems != null && resourceItems.isNotEmpty()) {
                    val bottomAdapter = host.bottomAdapter.value as NewsAdapter2
                    // The order is title row, then the resource items, then the back row. A null
                    // or empty input yields a list holding only the back row.
                    val listWithTitle = buildList<Any?> {
                        val titleItem = host.titleHolder.value as ColorItem
                        add(titleItem)
                        addAll(resourceItems)
                        val backAction = host.backAction.value as ColorItem
                        add(backAction)
                    }
                    bottomAdapter.submitList(listWithTitle)
                } else {
                    val bottomAdapter = host.bottomAdapter.value as NewsAdapter2
                    val backAction = host.backAction.value as ColorItem
                    bottomAdapter.submitList(listOf(backAction))
                }
            }

            2 -> {
                host.onBackPressed()
            }

            3 -> {
                val dialogFragment = host.analyticsLogger.value as EditDialogFragment
                val fragmentManager = host.supportFragmentManager
                dialogFragment.showSafely(fragmentManager)
            }

            else -> {
                val binding = host.binding as ActivityHistoryBinding
                val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
                // Near the top, the list animates straight to 0. Farther down, say at position 40,
                // it first jumps to position 3, so the smooth scroll only covers the last few
                // rows.
                if (layoutManager.findFirstVisibleItemPosition() < 3) {
                    binding.recyclerView.smoothScrollToPosition(0)
                } else {
                    binding.recyclerView.scrollToPosition(3)
                    binding.recyclerView.smoothScrollToPosition(0)
                }
            }
        }
    }
}
