/*
 * Fragment base that keeps its binding when its view is recreated. The first onCreateView inflates
 * through the subclass, and later calls reuse binding.root after detaching it from any old parent.
 * needsInflate stays true until the first onViewCreated, where onViewInitialized and onFirstLoad
 * run once, and it becomes true again in onDestroy. viewAttached is true from onCreateView until
 * onDestroyView.
 */
package app.dialog2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

abstract class BaseBindingFragment<VB : ViewBinding> : Fragment() {

    lateinit var binding: VB

    open val isViewAttached: Boolean
        get() = viewAttached

    private var viewAttached = false

    open val isRetainingView: Boolean
        get() = false

    private val launchTime: Long = System.currentTimeMillis()

    private var needsInflate = true

    override fun onDestroy() {
        super.onDestroy()
        needsInflate = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (needsInflate) {
            onViewInitialized(view)
            onFirstLoad()
            needsInflate = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewAttached = false
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A fragment that is not added gets no view.
        if (!isAdded) return null
        if (needsInflate) {
            binding = inflateBinding(inflater) as VB
            viewAttached = true
            return binding.root
        } else {
            needsInflate = false
            viewAttached = true
            // The kept view may still sit in an earlier container, so it is removed from there
            // before being returned.
            val view = binding.root
            (view.parent as? ViewGroup)?.removeView(view)
            return view
        }
    }

    protected abstract fun inflateBinding(inflater: LayoutInflater): ViewBinding

    /**
     * 在视图第一次创建时调用一次，方便子类初始化
     */
    protected open fun onViewInitialized(view: View) {}

    /**
     * 在 Fragment 首次创建视图时调用（只调用一次）
     */
    protected open fun onFirstLoad() {}


}
