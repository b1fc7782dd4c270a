package app.filecategory

import androidx.recyclerview.widget.RecyclerView
import app.binding.CleanHeaderBinding
import app.launch.AppScope

class CleanHeaderHolder(
    val adapter: GarbageAdapter,
    val binding: CleanHeaderBinding
) : RecyclerView.ViewHolder(binding.root) {

    init {
        val fragment = adapter.fragment
        // setup receives these labels in this list order, so reordering them changes which label
        // goes where.
        val listHeader = arrayListOf(
            adapter.fragment.getString(2131099825),
            fragment.getString(2131099829),
            fragment.getString(2131099828),
            fragment.getString(2131099827)
        )
        val title = fragment.getString(2131100770)
        val subtitle = fragment.getString(2131099826)
        // This is 10 dp converted to pixels for the current screen density.
        val size = with(AppScope) { 10.dpToPx() }
        binding.progress.setup(size, title, subtitle, listHeader)
    }
}
