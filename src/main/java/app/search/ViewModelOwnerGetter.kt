/*
 * Returns one of the activity's view-model parts by index: 0 gives the factory, 1 the store, and
 * any other index the creation extras.
 */
package app.search

class ViewModelOwnerGetter(
    val owner: SearchActivity2,
    val index: Int
) : () -> Any {
    override fun invoke(): Any {
        return when (index) {
            0 -> owner.defaultViewModelProviderFactory
            1 -> owner.viewModelStore
            else -> owner.defaultViewModelCreationExtras
        }
    }
}
