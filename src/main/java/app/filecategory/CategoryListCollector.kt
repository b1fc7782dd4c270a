/*
 * Publishes a loaded file list to the view model. A list that differs from the current files
 * replaces them. An equal list instead increments refreshCount, so observers still get a signal
 * after a reload. Both kinds behave identically.
 */
package app.filecategory

import kotlinx.coroutines.flow.FlowCollector

class CategoryListCollector(val viewModel: CategoryViewModel, val kind: Int) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST") val list = value as ArrayList<Any?>
                // The comparison uses equals, so a new list with the same elements in the same
                // order counts as unchanged.
                if (list != viewModel.files.value) {
                    viewModel.files.value = list
                } else {
                    // Same list again: bump the counter instead
                    viewModel.refreshCount.value = (viewModel.refreshCount.value as Int) + 1
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST") val list = value as ArrayList<Any?>
                if (list != viewModel.files.value) {
                    viewModel.files.value = list
                } else {
                    // Same list again: bump the counter instead
                    viewModel.refreshCount.value = (viewModel.refreshCount.value as Int) + 1
                }
            }
        }
    }
}
