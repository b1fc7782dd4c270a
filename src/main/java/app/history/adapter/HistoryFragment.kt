/*
 * Shows browsing history as a searchable list grouped by calendar day. onFirstLoad wires the
 * search field, the buttons and observers on the view model's entries and loading data, then
 * requests the first load; onViewInitialized attaches the adapter. groupByDay turns a flat list of
 * entries into day buckets and fills dayCounts, which HistoryMenuAction reads and decrements when
 * it deletes an entry so it can tell when a day's header must go too. HistoryMenuAction also
 * writes selectedTitle, selectedUrl and sections, and ShowMenuCoroutine sets popupMenu;
 * onDestroyView dismisses any dialog or popup still showing.
 */
package app.history.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.binding.HistoryBinding
import app.bookmark.CleanupTasks
import app.bookmark.ClearHistoryAction
import app.bookmark.TimestampedItems
import app.browser.FormState
import app.ui.navi.SearchTextWatcher
import app.browser.ui2.CategoryPopupWindow
import app.click.ClickBinder
import app.dialog2.BaseBindingDialogFragment
import app.dialog2.BaseBindingFragment
import java.util.Calendar

class HistoryFragment : BaseBindingFragment<HistoryBinding>() {

    var dialog: BaseBindingDialogFragment<*>? = null
    /**
     * Set by ShowMenuCoroutine, and null when no menu could be built.
     */
    var popupMenu: CategoryPopupWindow? = null

    /**
     * HistoryMenuAction removes every entry with a deleted record's id from this list.
     */
    val sections = ArrayList<FormState>()
    // Start of day to the number of entries of that day
    val dayCounts = LinkedHashMap<Long, Int>()

    val viewModel: HistoryViewModel by viewModels()
    /**
     * Built on first access, which onViewInitialized triggers when it attaches the adapter; the
     * cast throws if the created object is not a SearchHistoryAdapter.
     */
    val historyAdapter by lazy { SearchScreenAction(this, 1)() as SearchHistoryAdapter }

    /**
     * HistoryMenuAction stores the chosen record's title and url here before passing them to
     * viewModel.loadRecord.
     */
    var selectedTitle: String? = null
    var selectedUrl: String? = null

    override fun onFirstLoad() {
        binding.edtSearch.apply {
            setOnFocusChangeListener(HistoryFocusListener(this@HistoryFragment, 0))
            addTextChangedListener(SearchTextWatcher(this@HistoryFragment, 3))
        }

        ClickBinder.bind(SearchScreenCallback(this@HistoryFragment, 0), binding.tvCancel)
        ClickBinder.bind(SearchScreenCallback(this@HistoryFragment, 1), binding.ivDelete)
        ClickBinder.bind(SearchScreenCallback(this@HistoryFragment, 2), binding.btnSearch)

        // Both observers use the fragment as lifecycle owner, so updates arrive only while it is
        // started.
        viewModel.entries.observe(this, Observer(SearchScreenCallback(this@HistoryFragment, 3)))

        viewModel.loading.observe(this, Observer(SearchScreenCallback(this@HistoryFragment, 4)))

        viewModel.loadInitial(false)
    }

    override fun inflateBinding(inflater: LayoutInflater): HistoryBinding {
        return HistoryBinding.inflate(layoutInflater)
    }

    override fun onViewInitialized(view: View) {
        binding.recyclerview.run {
            // Touching or scrolling the list hides the soft keyboard, using the list's window
            // token.
            addOnItemTouchListener(ClearHistoryAction { hideKeyboard(context, this) })
            addOnScrollListener(CleanupTasks { hideKeyboard(context, this) })
            adapter = historyAdapter
        }
    }

    fun hideKeyboard(context: Context, view: RecyclerView) {
        (context.getSystemService("input_method") as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Submits a new list in which each day's entries are followed by one header row of type 0;
     * days appear in the order their first entry appears in the input, and an empty input submits
     * an empty list.
     */
    fun groupByDay(list: List<FormState>) {
        historyAdapter.submitList(ArrayList<FormState>().apply {
                val groups = ArrayList<TimestampedItems>()
                if (list.isNotEmpty()) {
                    val iterator = list.iterator()
                    while (iterator.hasNext()) {
                        val entry = iterator.next()
                        // Entries with time 0 are left out entirely and count toward no day.
                        if (entry.time != 0L) {
                            // Truncates to midnight in the default time zone, so 09:15 and 22:40
                            // on the same date both give the same day key and share one group.
                            val calendar = Calendar.getInstance()
                            calendar.timeInMillis = entry.time
                            calendar[Calendar.HOUR_OF_DAY] = 0
                            calendar[Calendar.SECOND] = 0
                            calendar[Calendar.MINUTE] = 0
                            calendar[Calendar.MILLISECOND] = 0
                            val day = calendar.timeInMillis
                            // A linear search over the groups, so each entry costs one pass over
                            // the days seen so far.
                            val group = groups.firstOrNull { day == it.timestamp }
                            if (group != null) {
                                group.items.add(entry)
                            } else {
                                val timestampedItems = TimestampedItems()
                                timestampedItems.items = ArrayList<FormState>().apply {
                                    add(entry)
                                }
                                timestampedItems.timestamp = day
                                groups.add(timestampedItems)
                            }
                        }
                    }
                }
                for (timestampedItems in groups) {
                    // Day header, placed after the entries of its day
                    val earlyTimestamp = FormState()
                    earlyTimestamp.type = 0
                    earlyTimestamp.day = timestampedItems.timestamp
                    // Overwrites the count of this day; HistoryMenuAction removes the header once
                    // this count reaches one and that entry is deleted.
                    dayCounts[timestampedItems.timestamp] = timestampedItems.items.size
                    addAll(timestampedItems.items.plus(earlyTimestamp))
                }
            })
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws after the state has
        // been saved.
        if (dialog?.isVisible == true) {
            dialog?.dismissAllowingStateLoss()
        }
        if (popupMenu?.isShowing == true) {
            popupMenu?.dismiss()
        }
    }

}
