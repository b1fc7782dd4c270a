package app.dialog2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleEventObserver
import androidx.viewbinding.ViewBinding

/**
 * Registers an observer on the view lifecycle each time a view is created, and each view gets its
 * own lifecycle owner.
 */
abstract class LifecycleBindingFragment<VB : ViewBinding> : BaseBindingFragment<VB>() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, _ ->
        })

        return view
    }



}
