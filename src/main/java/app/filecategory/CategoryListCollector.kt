package app.filecategory

/**
 * Both kinds run the same code.
 */
class CategoryListCollector(val viewModel: ActivityResultCallback, val kind: Int) :
    dd.k<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST") val list = value as ArrayList<Any?>
                // The comparison uses list equality (same elements in order), not identity. A
                // reload with unchanged contents leaves files as it is and increments refreshCount
                // instead. refreshCount must already hold an Int, or the cast fails.
                if (list != viewModel.files.d()) {
                    viewModel.files.l(list)
                } else {
                    // Same list again: bump the counter instead
                    viewModel.refreshCount.l((viewModel.refreshCount.d() as Int) + 1)
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST") val list = value as ArrayList<Any?>
                if (list != viewModel.files.d()) {
                    viewModel.files.l(list)
                } else {
                    // Same list again: bump the counter instead
                    viewModel.refreshCount.l((viewModel.refreshCount.d() as Int) + 1)
                }
            }
        }
    }
}
