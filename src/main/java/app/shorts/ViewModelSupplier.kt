/*
 * Resolves a lazy owner on each call and returns either its ViewModelStore or its default
 * CreationExtras, depending on kind.
 */
package app.shorts

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

// Even kinds supply the owner's ViewModelStore, odd kinds its default CreationExtras.
class ViewModelSupplier(
    private val lazyOwner: Lazy<*>,
    private val kind: Int
) : Function0<Any> {
    override fun invoke(): Any = when (kind) {
        // Only the even kinds from 0 to 10 take this branch. Kind 12 and above fall to extras, or
        // to CreationExtras.Empty when the owner has no default factory.
        0, 2, 4, 6, 8, 10 -> (lazyOwner.value as ViewModelStoreOwner).viewModelStore
        else -> (lazyOwner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
