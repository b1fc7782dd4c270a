/*
 * Handles callbacks for two kinds of owner. Built with an activity, it finishes the screen, fills
 * the recycler list with a loaded file list, or refreshes the empty state from the adapter's
 * current count. Built with a fragment, kind 0 ends the pull-to-refresh and starts analysis of the
 * current files. Every other kind asks for storage permission through requestStoragePermission,
 * and each passes its own action and DefaultValueSupplier value. A set activity takes precedence,
 * so the fragment is never read in that mode.
 */
package app.filecategory

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.bookmark.DefaultValueSupplier
import app.binding.CategoryBinding
import app.dialog2.BaseActivity
import app.launch.requestStoragePermission
import app.start.ClickHandler
import com.ixvoro.quick.browser.ui.file.FileCategoryActivity
import file.type.FileInfo
import kotlinx.coroutines.launch

class CategoryClickHandler(val fragment: GarbageFragment?, val kind: Int) :
    (Any?) -> Unit {

    /** The category screen's handlers: kind 0 its back arrow, 1 a loaded list, 2 a reload of the same list. */
    var activity: FileCategoryActivity? = null

    /**
     * This constructor leaves fragment null, so invoke always takes the activity branch for
     * handlers built this way.
     */
    constructor(activity: FileCategoryActivity, kind: Int) : this(null, kind) {
        this.activity = activity
    }

    override fun invoke(value: Any?){
        val screen = activity
        if (screen != null) {
            when (kind) {
                0 -> screen.finish()
                1 -> {
                    // The value must be a List of FileInfo. Anything else throws
                    // ClassCastException here.
                    @Suppress("UNCHECKED_CAST") val files = value as List<FileInfo>
                    val list = screen.findViewById<androidx.recyclerview.widget.RecyclerView>(com.ixvoro.quick.browser.R.id.recyclerView)
                    // Pictures and videos fill the grid, the other kinds the list.
                    val adapter = list.adapter as app.base.BaseAdapter?
                        ?: (if (screen.categoryType == 0 || screen.categoryType == 1) MediaGridAdapter(screen) else FileListAdapter(screen)).also { list.adapter = it }
                    // The adapter is created only on the first load and reused afterwards, so
                    // later loads only replace its contents.
                    adapter.setList(files)
                    // The empty state follows the size of the new list, so an empty result shows
                    // it.
                    screen.showEmptyState(files.size)
                }
                else -> screen.showEmptyState(screen.findViewById<androidx.recyclerview.widget.RecyclerView>(com.ixvoro.quick.browser.R.id.recyclerView).adapter?.itemCount ?: 0)
            }
            // Returning here keeps activity handlers from reaching the fragment path, where a null
            // fragment would throw.
            return
        }
        // A handler built without an activity must have a fragment, or this throws
        // NullPointerException.
        val fragment = fragment!!
        when(kind) {
            0 -> {

                (fragment.binding as CategoryBinding).swipeRefreshLayout.setRefreshing(false)

                val baseActivity = fragment.activity as? BaseActivity<*>
                // Analysis starts only while the host activity is alive and not paused. A
                // destroyed or backgrounded screen just loses its spinner.
                if (baseActivity != null && !baseActivity.isDestroyed && !baseActivity.paused) {

                    (fragment.getViewModel().files.value as ArrayList<Any?>?)?.let { fileList ->

                        fragment.lifecycleScope.launch(block = AnalysisCallbackHolder(fragment, fileList))

                    }
                }
            }

            1 ->{

                // Once permission is granted, ClickHandler kind 21 runs against the same activity
                // with the permission result.
                requestStoragePermission(fragment.requireActivity() as AppCompatActivity, { ClickHandler(fragment.requireActivity() as AppCompatActivity,21)(it) }, DefaultValueSupplier(
                    11
                ))

            }

            // Kinds map to CleanupTasks and supplier values as follows: 2 gives 0 and 7, 3 gives 1
            // and 8, 4 gives 4 and 12, 5 gives 2 and 9, 6 gives 5 and 13, and any other kind gives
            // 3 and 10.
            2 -> fragment.activity?.let {
                requestStoragePermission((it as AppCompatActivity),
                    CleanupTasks(
                        it,0
                    ), DefaultValueSupplier(
                        7
                    ))
            }

            3 -> fragment.activity?.let {
                requestStoragePermission(it as AppCompatActivity,
                    CleanupTasks(
                        it,1
                    ),
                    DefaultValueSupplier(
                        8
                    ))
            }

            4 -> fragment.activity?.let {
                requestStoragePermission(it as AppCompatActivity,
                    CleanupTasks(
                        it,4
                    ),
                    DefaultValueSupplier(
                        12
                    ))
            }

            5 -> fragment.activity?.let { it ->
                requestStoragePermission(it as AppCompatActivity,
                    CleanupTasks(it,2),
                    DefaultValueSupplier(9))
            }

            6 -> fragment.activity?.let { it ->
                requestStoragePermission(it as AppCompatActivity,
                    CleanupTasks(it,5),
                    DefaultValueSupplier(13))
            }

            else -> fragment.activity?.let { it ->
                requestStoragePermission(it as AppCompatActivity,
                    CleanupTasks(it,3),
                    DefaultValueSupplier(
                        10
                    ))
            }

        }
    }
}
