package app.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.EngineDialogBinding
import app.click.ClickBinder
import app.dialog2.BaseBindingBottomSheet
import app.launch.SearchEngine
import app.launch.SearchEngines

/**
 * Bottom sheet that lists the search engines with the current one selected. Confirm hands the
 * selected engine to [callback]; the caller stores it.
 */
class SearchEngineDialog : BaseBindingBottomSheet<EngineDialogBinding>() {

    var callback: ((SearchEngine) -> Unit)? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): EngineDialogBinding =
        EngineDialogBinding.inflate(inflater, container, false)

    override fun setupContent() {
        val adapter = EngineAdapter(SearchEngines.engines)
        adapter.selectedEngine = SearchEngines.currentEngine()
        binding.rvEngines.layoutManager = LinearLayoutManager(requireContext())
        binding.rvEngines.adapter = adapter
        ClickBinder.bindClick(EngineDialogClickListener(this, 0), binding.tvConfirm)
        ClickBinder.bindClick(EngineDialogClickListener(this, 1), binding.tvCancel)
    }

    override fun onContentReady() {
    }
}
