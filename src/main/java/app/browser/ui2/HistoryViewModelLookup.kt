/*
 * Supplies AbstractHistoryActivity's ViewModelLazy parts by tag: 0 gives the factory, 1 the store,
 * and any other value the creation extras.
 */
package app.browser.ui2

class HistoryViewModelLookup(
    val owner: AbstractHistoryActivity,
    val tag: Int,
) : () -> Any {
    override fun invoke(): Any {
        val owner = this.owner
        return when (tag) {
            0 -> owner.defaultViewModelProviderFactory
            1 -> owner.viewModelStore
            else -> owner.defaultViewModelCreationExtras
        }
    }
}
