/*
 * Builds the clean summary header row. On creation it fills the circular progress widget with a
 * pixel size, four header strings, a title and a subtitle. It also wires the clean button, the
 * data row and seven category rows to click handlers built from the owning adapter and its
 * fragment. The sizes and counts shown in the header are written later by GarbageAdapter's bind
 * step, not here.
 */
package app.filecategory

import androidx.recyclerview.widget.RecyclerView
import app.binding.CleanHeaderBinding
import app.click.ClickBinder.bindClick
import app.launch.AppScope

class CleanHeaderHolder(
    val adapter: GarbageAdapter,
    val binding: CleanHeaderBinding
) : RecyclerView.ViewHolder(binding.root) {

    init {
        val fragment = adapter.fragment
        val listHeader = arrayListOf(
            adapter.fragment.getString(2131099825),
            fragment.getString(2131099829),
            fragment.getString(2131099828),
            fragment.getString(2131099827)
        )
        val title = fragment.getString(2131100770)
        val subtitle = fragment.getString(2131099826)
        // AppScope supplies the dpToPx extension, so this converts 10 dp into pixels for the
        // current display before setup receives it.
        val size = with(AppScope) { 10.dpToPx() }
        binding.progress.setup(size, title, subtitle, listHeader)
        // btnClean 点击绑定
        bindClick(GarbageTypeClickHandler(adapter, 0), binding.btnClean)
        // The data row and the clean button both use GarbageTypeClickHandler; only the kind number
        // passed differs.
        bindClick(GarbageTypeClickHandler(adapter, 1), binding.llData)
        // Category rows pass the fragment and a number from 1 to 7, each row getting its own
        // number.
        bindClick(CategoryClickHandler(fragment, 1), binding.llDownload)
        bindClick(CategoryClickHandler(fragment, 2), binding.llImage)
        bindClick(CategoryClickHandler(fragment, 3), binding.llApk)
        bindClick(CategoryClickHandler(fragment, 4), binding.llDocument)
        bindClick(CategoryClickHandler(fragment, 5), binding.llVideo)
        bindClick(CategoryClickHandler(fragment, 6), binding.llZip)
        bindClick(CategoryClickHandler(fragment, 7), binding.llMusic)
    }
}
