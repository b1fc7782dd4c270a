package app.adapter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * A list row built on a view binding. The row is its own lifecycle owner: LiveData observed with
 * the row as owner is active while the row is attached, and is dropped when the row is recycled,
 * so a rebound row never keeps the observers of its previous item.
 */
abstract class AdapterItem<VB : ViewBinding>(val viewBinding: VB) :
    RecyclerView.ViewHolder(viewBinding.root), LifecycleOwner {

    private var registry = newRegistry()

    override val lifecycle: Lifecycle
        get() = registry

    /** The row's binding; subclasses may narrow it to a part of the row. */
    open val binding: VB
        get() = viewBinding

    /** Shows [item] in the row. */
    open fun bind(item: Any) {}

    /** Called before the row is reused for another item. */
    open fun unbind() {}

    /** The row came on screen. */
    open fun onStart() {
        registry.currentState = Lifecycle.State.RESUMED
    }

    /** The row went off screen. */
    open fun onStop() {
        if (registry.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            registry.currentState = Lifecycle.State.CREATED
        }
    }

    /** Ends the observers of the current item and starts a fresh lifecycle for the next one. */
    fun recycle() {
        unbind()
        registry.currentState = Lifecycle.State.DESTROYED
        registry = newRegistry()
    }

    private fun newRegistry() = LifecycleRegistry(this).apply { currentState = Lifecycle.State.CREATED }
}
