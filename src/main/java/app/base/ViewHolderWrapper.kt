package app.base

import androidx.viewbinding.ViewBinding
import app.adapter.AdapterItem

/**
 * A row that only shows its layout (for example the list footer); [kind] records which layout
 * it wraps.
 */
class ViewHolderWrapper(binding: ViewBinding, val kind: Int) : AdapterItem<ViewBinding>(binding)
