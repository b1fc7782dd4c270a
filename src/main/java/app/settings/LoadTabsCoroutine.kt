/*
 * Reads the adapter's selected items, which are null when there is no adapter, and creates
 * EnableSubmitCoroutine with them on the main dispatcher.
 */
package app.settings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadTabs(fragment: ClearDataFragment) {
    val checkedItems = fragment.adapter?.getSelectedItems()
    withContext(Dispatchers.Main) {
        EnableSubmitCoroutine(checkedItems, fragment)
    }
}
