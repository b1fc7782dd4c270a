package app.history.adapter

import android.view.View
import app.browser.FormState
import app.browser.ui2.CategoryPopupWindow
import app.launch.DeepLinkManager
import java.util.Calendar
import navigation.NavigationManager

/**
 * Click handler for popup menus. actionId decides how options and target are cast: 0 for a history
 * row, 1 for NewsDetailActivity, anything else for AbstractNewsActivity2. A mismatched pairing
 * throws ClassCastException.
 */
class HistoryMenuAction(
    private val actionId: Int,
    private val popup: CategoryPopupWindow,
    private val options: Any,
    private val target: Any
) : (View, Int) -> Unit {

    override fun invoke(view: View, which: Int) {
        // The popup closes before any branch runs, even for a click that matches no action.
        popup.dismiss()

        when (actionId) {
            0 -> {
                val fragment = options as HistoryFragment
                val record = target as FormState
                // Branches are keyed by the clicked position exactly as the popup reports it.
                when (which) {
                    0 -> {
                        // Delete from history
                        fragment.viewModel.removeEntry(record.id)
                        val id = record.id
                        // History entries have type 1, day headers type 0
                        val index = fragment.historyAdapter.items.indexOfFirst { it is FormState && it.id == id && it.type == 1 }
                        if (index != -1) {
                            // Truncates to local midnight the same way groupByDay does, so the key
                            // matches dayCounts. For example, 14:35:12.250 becomes 00:00:00.000 of
                            // the same day.
                            val calendar = Calendar.getInstance()
                            calendar.timeInMillis = (fragment.historyAdapter.items[index] as FormState).time
                            calendar[Calendar.HOUR_OF_DAY] = 0
                            calendar[Calendar.SECOND] = 0
                            calendar[Calendar.MINUTE] = 0
                            calendar[Calendar.MILLISECOND] = 0
                            val day = calendar.timeInMillis
                            val count = fragment.dayCounts[day]
                            // When the day has no count, the adapter row stays in place and only
                            // sections is pruned.
                            if (count != null) {
                                if (count <= 1) {
                                    // Last entry of the day: drop the day header as well
                                    fragment.dayCounts.remove(day)
                                    // The entry is removed first. Its header follows the entries,
                                    // so a search made afterwards finds the header's index in the
                                    // shortened list.
                                    fragment.historyAdapter.removeAt(index)
                                    val headerIndex = fragment.historyAdapter.items.indexOfFirst { it is FormState && it.type == 0 && it.day == day }
                                    if (headerIndex != -1) {
                                        fragment.historyAdapter.removeAt(headerIndex)
                                    }
                                    // Once no rows are left, the search bar and the list give way
                                    // to the empty view.
                                    if (fragment.historyAdapter.items.isEmpty()) {
                                        fragment.binding.clSearch.visibility = View.GONE
                                        fragment.binding.recyclerview.visibility = View.GONE
                                        fragment.binding.clHistoryEmpty.visibility = View.VISIBLE
                                    }
                                } else {
                                    fragment.dayCounts[day] = count - 1
                                    fragment.historyAdapter.removeAt(index)
                                }
                            }
                            fragment.sections.removeAll { it.id == id }
                        }
                    }
                    1 -> {
                        // Remember the entry and hand it to the view model
                        fragment.selectedTitle = record.title
                        fragment.selectedUrl = record.url
                        fragment.viewModel.loadRecord(fragment.selectedTitle, fragment.selectedUrl)
                    }
                    2 -> {
                        // Create shortcut
                        val activity = fragment.requireActivity()
                        DeepLinkManager.createShortcut(activity, record.url, record.title)
                    }
                    3 -> {
                        // Add to navigation
                        NavigationManager.addNavigation(
                            record.url,
                            record.title,
                            record.icon,
                            ""
                        ) {

                        }
                    }
                }

                fragment.popupMenu?.dismiss()
            }
            1 -> {
                // options holds the menu labels, and which indexes it directly, so a position out
                // of range throws.
                val item = (options as ArrayList<*>)[which] as String
                // NewsDetailActivity's optionsDialog is in no file of the first commit:
                // val activity = target as NewsDetailActivity
                // The label is matched by its displayed text against a string resource, so
                // matching follows the current locale. Any other label does nothing.
                /*
                if (item == activity.getString(2131952479)) {
                    activity.optionsDialog.showDialog(activity.supportFragmentManager)
                }
                */
            }
            else -> {
                val item = (options as ArrayList<*>)[which] as String
                // AbstractNewsActivity2's optionsDialog is in no file of the first commit:
                /*
                val activity = target as AbstractNewsActivity2
                if (item == activity.getString(2131952479)) {
                    activity.optionsDialog.showDialog(activity.supportFragmentManager)
                }
                */
            }
        }
    }
}
