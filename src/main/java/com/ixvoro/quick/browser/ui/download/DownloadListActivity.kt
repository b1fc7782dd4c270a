package com.ixvoro.quick.browser.ui.download

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.analytics.DeleteEvent
import app.analytics.DownloadInfo
import app.analytics.MediaFileEntry
import app.analytics.SessionRecord
import app.binding.DownloadListBinding
import app.browser.MediaItem
import app.click.ClickBinder
import app.dialog2.BaseActivity
import app.download.tools.MediaDownloader
import app.event.EventBus
import app.download.adapter.ActivityOwnerProvider
import app.download.adapter.DeleteItemTask
import app.download.adapter.DownloadEventObserver
import app.download.adapter.DownloadListAdapter
import app.download.adapter.DownloadListCallback
import app.download.adapter.DownloadListKeyListener
import app.download.adapter.DownloadViewModel
import app.download.adapter.RecommendSitesLoader
import app.download.adapter.ReloadTrigger
import app.download.adapter.RenameDialog
import app.dialog.VideoActionLambda
import app.download.task.DownloadNotifier
import app.launch.AppScope.dpToPx
import app.launch.getFileExtension
import app.ui.navi.SearchTextWatcher
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.popup.ListPopup

/**
 * The download list: running and finished downloads (download_data rows) grouped by day, under the
 * recommended sites row (RecommendSitesLoader) and above the help row. Opened by MediaDownloader.openDownloadList (extra
 * PUSH_TO) and by the download notification.
 */
class DownloadListActivity : BaseActivity<DownloadListBinding>() {
    /** The search text (SearchTextWatcher 4) the titles are matched against (coloured in the rows). */
    var searchText: String = ""
    val keyword: String get() = searchText
    val imageSize = 48.dpToPx()
    val cornerRadius = 6.dpToPx()
    var morePopup: ListPopup? = null

    @Suppress("UNCHECKED_CAST")
    private val model by ViewModelLazy(
        DownloadViewModel::class,
        ActivityOwnerProvider(this, 1) as () -> ViewModelStore,
        ActivityOwnerProvider(this, 0) as () -> ViewModelProvider.Factory,
        ActivityOwnerProvider(this, 2) as () -> CreationExtras,
    )

    fun getViewModel(): DownloadViewModel = model

    fun viewModel(): DownloadViewModel = model

    override fun createBinding(): ViewBinding = DownloadListBinding.inflate(layoutInflater)

    override fun onInitialize(savedInstanceState: Bundle?) {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        val adapter = DownloadListAdapter(this)
        binding.recyclerView.adapter = adapter
        ClickBinder.bind({ finish() }, binding.ivBack)
        // Search: the entry opens the bar, typing filters the rows, back closes it, the clear icon
        // empties it.
        ClickBinder.bind(DownloadListCallback(this, 7), binding.searchLayout)
        binding.etSearch.addTextChangedListener(SearchTextWatcher(this, 4))
        binding.etSearch.setOnKeyListener(DownloadListKeyListener(this))
        ClickBinder.bind(DownloadListCallback(this, 5), binding.ivClear)
        model.downloads.observe(this) { adapter.setList(it as List<Any?>) }
        // The sites row: the download sites the start's sync stored, while the DPLK flag is on.
        val showSites = DownloadListCallback(this, 4)
        model.recommendedSites.observe(this) { showSites(it) }
        // Rows follow their downloads: finished, removed, probed duration, progress.
        EventBus.get(MediaFileEntry::class.java.name).observe(this, DownloadEventObserver(this, 0))
        EventBus.get(DeleteEvent::class.java.name).observe(this, DownloadEventObserver(this, 1))
        EventBus.get(SessionRecord::class.java.name).observe(this, DownloadEventObserver(this, 2))
        EventBus.get(DownloadInfo::class.java.name).observe(this, DownloadEventObserver(this, 3))
        loadList()
        model.viewModelScope.launch(block = RecommendSitesLoader(model, null) as suspend CoroutineScope.() -> Unit)
    }

    /** Reads the download rows again; the list follows viewModel.downloads. */
    fun loadList() {
        model.viewModelScope.launch { ReloadTrigger(model).load() }
    }

    /** Removes a download's row and its file; a running download is stopped first. */
    fun deleteDownload(item: MediaItem) {
        if (item.priority != 100) MediaDownloader.cancelDownloadTask(item.version)
        DownloadNotifier.notificationIds[item.name + item.title]?.let { DownloadNotifier.cancelNotification(it) }
        lifecycleScope.launch { DeleteItemTask(item, this@DownloadListActivity).run() }
    }

    /**
     * Asks for a new name of a finished download (its extension stays); RenameDialog refuses an
     * empty name, the rename refuses one another download has.
     */
    fun renameDownload(item: MediaItem) {
        val ext = getFileExtension(item.title)
        val name = if (ext.isEmpty()) item.title else item.title.dropLast(ext.length + 1)
        val fileName = Ref.ObjectRef<String>().apply { element = item.title }
        val dialog = RenameDialog()
        dialog.setEditParams(name, VideoActionLambda(this, ext, item, fileName))
        dialog.show(supportFragmentManager, "rename")
    }

    /** The sites row's info icon; what it shows is not in the first commit's files. */
    fun showInfoDialog() {
    }

    /** The help row opens the how-to-download tutorial. */
    fun showHelpDialog() {
        startActivity(Intent(this, DownloadHelpActivity::class.java))
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
