package app.filecategory

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.analytics.SessionRecord
import app.binding.CategoryBinding
import app.dialog2.BaseActivity
import app.dialog2.PreviewBindingFragment
import app.event.EventBus
import app.file.opener.MediaScanner
import app.launch.AppScope
import kotlinx.coroutines.launch
import ui.popup.ListPopup

/**
 * The files tab (tab id -2): a header with the storage ring and the file categories with their
 * counts, a row asking for all-files access while it is missing, and the recent files. Pulling
 * down scans shared storage again.
 */
class GarbageFragment : PreviewBindingFragment<CategoryBinding>() {

    private val categoryViewModel: CategoryViewModel by viewModels()

    val categoryState = CategoryState(this)

    /** Set to animate the ring and percentage on the next header bind. */
    var animateNext = true

    /** Size of shared storage, and its free part, in bytes. */
    var totalBytes = 1L
    var cleanedBytes = 0L

    /** Corner radius of the thumbnails, in pixels. */
    val cornerRadius: Float by lazy { with(AppScope) { 6.dpToPx() }.toFloat() }

    /** The open file menu of a recent file (ItemActionListener kind 9). */
    var popup: ListPopup? = null

    fun getViewModel(): CategoryViewModel = categoryViewModel

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding =
        CategoryBinding.inflate(inflater, null, false)

    /** The tab's picture for the tab switcher (TabManager.saveThumbnail), as the browser tab gives it. */
    override val previewBitmap: Bitmap?
        get() = runCatching { captureBitmap(binding.root) }.getOrNull()

    override fun onViewInitialized(view: View) {
        val bind = binding
        bind.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        bind.recyclerView.adapter = GarbageAdapter(this)
        bind.swipeRefreshLayout.setOnRefreshListener { refresh() }

        categoryViewModel.files.observe(this, StateObserver(this, 4))
        // The same list again ends a refresh: stop the spinner and show the list anew.
        categoryViewModel.refreshCount.observe(this) {
            bind.swipeRefreshLayout.isRefreshing = false
            val host = activity as? BaseActivity<*>
            if (host != null && !host.isDestroyed && !host.paused) {
                categoryViewModel.files.value?.let { lifecycleScope.launch(block = AnalysisCallbackHolder(this, it)) }
            }
        }
        EventBus.get(MediaScanner.SCAN_DONE).observe(this, StateObserver(this, 0))
        EventBus.get(SessionRecord::class.java.name).observe(this, StateObserver(this, 3))
    }

    override fun onFirstLoad() {
        categoryState.update(true)
    }

    /** Scans shared storage again and reloads the list. */
    fun refresh() {
        binding.swipeRefreshLayout.isRefreshing = true
        categoryState.update(false)
    }
}
