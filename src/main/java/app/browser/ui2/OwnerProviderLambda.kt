/*
 * Returns, depending on kind, the owner's default ViewModel factory, its ViewModel store, or its
 * default creation extras.
 */
package app.browser.ui2

class OwnerProviderLambda(val owner: AbstractNewsActivity2, val kind: Int) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> owner.getDefaultViewModelProviderFactory()
            1 -> owner.getViewModelStore()
            else -> owner.getDefaultViewModelCreationExtras()
        }
    }
}
