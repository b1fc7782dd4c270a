package com.ixvoro.quick.browser.ui.garbage.ui

import app.start.ClickHandler
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.binding.GarbageBinding
import app.browser.BarcodeValueList
import app.cache.CacheManager
import app.cache.garbageScanCoroutine
import app.click.ClickBinder
import app.core.TypedHolder
import app.dialog2.BaseActivity
import app.garbage.LayoutHeightListener
import app.garbage.TreeItemNode
import app.garbage.garbageStartCoroutine
import com.bumptech.glide.MiscUtils
import com.ixvoro.quick.browser.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The junk cleaner: scans the storage for leftover and APK files (CacheManager's steps), lists
 * them by kind with their check boxes and the selected size, and cleans the selected ones
 * (garbageStartCoroutine, then GarbageNextActivity).
 */
class GarbageActivity : BaseActivity<GarbageBinding>() {
    /** The junk list, one group row per kind followed by its files. */
    val adapter = TreeItemNode()
    /** The header's height less 20 dp, read after the first layout (LayoutHeightListener). */
    @JvmField
    var scrollOffset = 0

    override fun createBinding(): ViewBinding = GarbageBinding.inflate(layoutInflater)

    override fun onInitialize(savedInstanceState: Bundle?) {
        adapter.holder = TypedHolder(this)
        adapter.values = BarcodeValueList().also { it.adapter = adapter; it.activity = this }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.viewTreeObserver.addOnGlobalLayoutListener(LayoutHeightListener(this))
        ClickBinder.bind(ClickHandler(this, 23), binding.ivBack)
        ClickBinder.bind({ clean() }, binding.btnClean)
        // StartScanCoroutine: a fresh scan, kept on CacheManager while it runs.
        CacheManager.enabled = false
        CacheManager.pendingPaths.clear()
        CacheManager.sparseCache.clear()
        CacheManager.cleanFiles.clear()
        CacheManager.scanJob = lifecycleScope.launch(Dispatchers.IO) { garbageScanCoroutine(this@GarbageActivity) }
    }

    /** The scan has started: its animation runs and the clean waits for it. */
    fun refresh() {
        binding.loadingLottie.playAnimation()
        binding.btnClean.isEnabled = false
    }

    /** Bytes found so far. */
    fun updateSize(size: Long) {
        val sample = MiscUtils.formatFileSize(size, true)
        binding.sizeText.text = MiscUtils.formatFileSizeValue(sample)
        binding.unitText.text = sample.suffix
    }

    /** The scan is complete with [total] bytes found: the list shows the groups, all selected. */
    fun updateProgress(total: Long) {
        binding.loadingLottie.cancelAnimation()
        binding.scanPathText.visibility = View.GONE
        updateSize(total)
        adapter.children = ArrayList(CacheManager.cleanFiles)
        adapter.notifyDataSetChanged()
        CacheManager.enabled = true
        val sample = MiscUtils.formatFileSize(CacheManager.scannedBytes, true)
        changeChooseTrashSize(0, -1, MiscUtils.formatFileSizeValue(sample), sample.suffix)
    }

    /** A scan step's row [index] shows [text] ([detail] below it). */
    fun updateScanItem(index: Int, text: String, detail: String) {
        binding.scanPathText.text = text
    }

    /**
     * A check box changed the selection (group [from], file [to], -1 for a whole group): the rows
     * show their new check state, and the clean button the selected size; it takes clicks while any
     * is selected.
     */
    fun changeChooseTrashSize(from: Int, to: Int, size: String, unit: String) {
        CacheManager.selectedSize = CacheManager.scannedBytes
        adapter.notifyDataSetChanged()
        binding.btnClean.text = getString(R.string.garbage_clean, size, unit)
        binding.btnClean.isEnabled = CacheManager.scannedBytes > 0
    }

    private fun clean() {
        if (!CacheManager.enabled || CacheManager.scannedBytes <= 0) return
        CacheManager.enabled = false
        binding.btnClean.setText(R.string.garbage_cleaning)
        lifecycleScope.launch { garbageStartCoroutine() }
    }

    /** Ends the screen through [action]. */
    fun finishWith(action: () -> Unit) {
        action()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (CacheManager.garbageActivity === this) CacheManager.garbageActivity = null
    }

    companion object {
        @JvmField
        var initMarker = 0

        /** Finishes [activity] with RESULT_OK after [delay] ms. */
        @JvmStatic
        suspend fun finishAfterDelay(activity: GarbageActivity, delay: Long) {
            delay(delay)
            app.garbage.finishCoroutine(0L, activity)
        }
    }
}
