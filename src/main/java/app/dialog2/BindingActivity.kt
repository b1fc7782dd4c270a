package app.dialog2

import android.os.Bundle
import androidx.viewbinding.ViewBinding

/**
 * A BaseActivity whose screen builds its binding itself (inflateBinding), then sets up its views
 * (initViews) and loads its data (initData).
 */
abstract class BindingActivity<VB : ViewBinding> : BaseActivity<VB>() {

    abstract fun inflateBinding(): VB

    abstract fun initViews(savedInstanceState: Bundle?)

    abstract fun initData()

    /** Text handed to the screen from outside, e.g. words heard by voice input. */
    open fun setQuery(query: String) {}

    override fun createBinding(): ViewBinding = inflateBinding()

    override fun onInitialize(savedInstanceState: Bundle?) {
        initViews(savedInstanceState)
        initData()
    }
}
