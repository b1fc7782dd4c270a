/*
 * Supplies AbstractNewsActivity's ViewModelLazy parts by tag: 0 gives the factory, 1 the store,
 * and anything else the creation extras.
 */
package app.browser.ui2

class NewsViewModelLookup(
    val owner: AbstractNewsActivity,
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
