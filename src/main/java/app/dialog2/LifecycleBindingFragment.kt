/*
 * Adds to BaseBindingFragment a LifecycleObserverAdapter tied to the fragment's view lifecycle.
 */
package app.dialog2

import app.savedstate.LifecycleObserverAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

abstract class LifecycleBindingFragment<VB : ViewBinding> : BaseBindingFragment<VB>() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Each view creation gets a new view lifecycle owner, so each one gets its own observer.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // While the view is resumed the fragment takes its screen's back press (case 9).
        viewLifecycleOwner.lifecycle.addObserver(LifecycleObserverAdapter(this, 9))

        return view
    }



}
