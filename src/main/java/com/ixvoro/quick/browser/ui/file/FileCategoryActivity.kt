/*
 * Lists the files of one category chosen by an int intent extra. onInitialize sets the title and a
 * grid or list layout from that type, and observes the view model's files and status LiveData plus
 * delete and file-list events from EventBus. onAfterInitialize launches CategoryLoadTask in the
 * view model's scope, and onResume calls it, so a new load starts on every resume. showEmptyState
 * switches between the empty placeholder and the refresh layout based on a count. showPopupMenu
 * opens an info/delete menu for one file, placed above or below its anchor depending on which half
 * of the screen the anchor is in.
 */
package com.ixvoro.quick.browser.ui.file

import app.web.CompleterCallback
import app.analytics.DeleteEvent
import app.analytics.FileListEvent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import app.dialog2.BaseActivity
import app.event.EventBus
import app.click.ClickBinder
import com.ixvoro.quick.browser.R
import app.binding.FileCategoryBinding
import app.filecategory.CategoryClickHandler
import app.filecategory.CategoryEventListener
import app.filecategory.CategoryItemDecoration
import app.filecategory.CategoryLoadTask
import app.filecategory.CategoryViewModel
import file.type.FileInfo
import app.shorts.FunctionObserver
import ui.popup.ListPopup
import ui.popup.PopupItem
import app.launch.AppScope
import androidx.viewbinding.ViewBindings
import kotlinx.coroutines.launch

class FileCategoryActivity : BaseActivity<FileCategoryBinding>() {
    /**
     * @see app.dialog2.BaseActivity.createBinding
     */
    override fun createBinding(): ViewBinding {
        // The cast at the return requires the layout root to be a LinearLayout.
        val binding: View = layoutInflater.inflate(R.layout.activity_file_category, null, false)
        // Id of the view looked up last, named in the error below
        var id = R.id.ivBack
        // ViewBindings.findChildViewById searches only below the given root and returns null when
        // no child has the id, which leads to the exception below.
        val navigationBack = ViewBindings.findChildViewById<View>(binding, R.id.ivBack) as AppCompatImageView?
        if (navigationBack != null) {
            id = R.id.ivEmpty
            val ivEmpty = ViewBindings.findChildViewById<View>(binding, R.id.ivEmpty) as AppCompatImageView?
            if (ivEmpty != null) {
                id = R.id.llEmpty
                val llEmpty = ViewBindings.findChildViewById<View>(binding, R.id.llEmpty) as LinearLayout?
                if (llEmpty != null) {
                    id = R.id.llNavigation
                    // llNavigation is only checked for presence and is not passed to the binding.
                    if (ViewBindings.findChildViewById<View>(binding, R.id.llNavigation) as LinearLayout? != null) {
                        id = R.id.recyclerView
                        val recyclerView = ViewBindings.findChildViewById<View>(binding, R.id.recyclerView) as RecyclerView?
                        if (recyclerView != null) {
                            id = R.id.refreshLayout
                            val refreshLayout = ViewBindings.findChildViewById<View>(binding, R.id.refreshLayout) as SwipeRefreshLayout?
                            if (refreshLayout != null) {
                                id = R.id.tvEmpty
                                val tvEmpty = ViewBindings.findChildViewById<View>(binding, R.id.tvEmpty) as TextView?
                                if (tvEmpty != null) {
                                    id = R.id.tvTitle
                                    val tvTitle = ViewBindings.findChildViewById<View>(binding, R.id.tvTitle) as TextView?
                                    if (tvTitle != null) {
                                        // The arguments must follow FileCategoryBinding's
                                        // constructor order.
                                        return FileCategoryBinding(binding as LinearLayout, navigationBack, ivEmpty, llEmpty, recyclerView, refreshLayout, tvEmpty, tvTitle)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + binding.resources.getResourceName(id))
    }
    /**
     * @see app.dialog2.BaseActivity.onAfterInitialize
     */
    public override fun onAfterInitialize() {
        // Reading the viewModels() delegate creates the activity-scoped CategoryViewModel on first
        // use. Every later read, including those in onInitialize, returns that same instance.
        val viewModel: CategoryViewModel = viewModel
        // The task object is invoked with the coroutine's scope. Because it runs in
        // viewModelScope, the job is cancelled when the view model is cleared, not when the
        // activity merely pauses.
        viewModel.viewModelScope.launch { CategoryLoadTask(categoryType, viewModel)(this) }
    }
    /**
     * @see app.dialog2.BaseActivity.onInitialize
     */
    override fun onInitialize(state: Bundle?) {
        // A missing extra gives 0, pictures. The numbers are CategoryFilesLoader's.
        categoryType = intent.getIntExtra("KEY_CATEGORY_TYPE", 0)
        // Type 3 (APKs) and any unknown value take the else branch.
        val titleResId: Int = when (categoryType) {
            0 -> R.string.cat_pictures
            1 -> R.string.cat_videos
            2 -> R.string.cat_docs
            4 -> R.string.cat_music
            5 -> R.string.cat_others
            else -> R.string.cat_apk
        }
        val bind: FileCategoryBinding = binding
        bind.tvTitle.setText(titleResId)
        // Pictures and videos use a 4-column grid with spacing, and every other type uses a
        // single list.
        if (categoryType == 0 || categoryType == 1) {
            // Four spans per row, so each picture or video cell takes a quarter of the width.
            val gridLayoutManager = GridLayoutManager(this, 4)
            bind.recyclerView.layoutManager = gridLayoutManager
            bind.recyclerView.addItemDecoration(CategoryItemDecoration())
        } else {
            val linearLayoutManager = LinearLayoutManager(this)
            bind.recyclerView.layoutManager = linearLayoutManager
        }
        val navigationBack: AppCompatImageView = bind.ivBack
        // Selector 0 of CategoryClickHandler handles the back icon. Selectors 1 and 2 are given to
        // the observers below.
        ClickBinder.bind(CategoryClickHandler(this, 0), navigationBack)
        // With the activity as LifecycleOwner, LiveData only delivers updates while the activity
        // is at least started and drops the observer when it is destroyed.
        viewModel.files.observe(this, FunctionObserver(10, CategoryClickHandler(this, 1)))
        viewModel.status.observe(this, FunctionObserver(10, CategoryClickHandler(this, 2)))
        // The EventBus channels are keyed by each event class's fully qualified name, so
        // publishers must use the same string key.
        EventBus.get(DeleteEvent::class.java.name).observe(this, CategoryEventListener(this, 0))
        EventBus.get(FileListEvent::class.java.name).observe(this, CategoryEventListener(this, 1))
        // The pull-to-refresh gesture is turned off. The layout still serves as the list container
        // whose visibility showEmptyState toggles.
        bind.refreshLayout.setEnabled(false)
    }

    private val viewModel: CategoryViewModel by viewModels()

    /**
     * Stays 0 until onInitialize reads the extra. It is then used by the load task and by
     * showEmptyState.
     */
    var categoryType: Int = 0

    /**
     * Holds the most recently created popup and is replaced on each showPopupMenu call.
     */
    var popupAdapter: ListPopup? = null

    /**
     * @see android.app.Activity.onResume
     */
    override fun onResume() {
        // Activity requires the super call. The reload follows so a new load starts whenever the
        // screen comes back to the foreground.
        super.onResume()
        onAfterInitialize()
    }

    fun showPopupMenu(fileInfo: FileInfo, view: View) {
        val menuItems: ArrayList<PopupItem> = ArrayList()
        menuItems.add(PopupItem(R.drawable.ic_info, R.string.info))
        menuItems.add(PopupItem(R.drawable.ic_delete_popup_menu, R.string.delete))
        // CompleterCallback receives the same list used to build the menu, so item positions match
        // the info-then-delete order.
        val adapter: ListPopup = ListPopup(this, menuItems, CompleterCallback(menuItems, this, fileInfo, 23))
        popupAdapter = adapter
        val location: IntArray = IntArray(2)
        // Fills location with the view's top-left x and y in screen pixels.
        view.getLocationOnScreen(location)
        val height: Int = AppScope.getSystemDisplayMetrics().heightPixels / 2
        // Only the anchor's top edge is compared. For example, on a 2000 px tall screen the
        // threshold is 1000: a top at 1200 opens above, and a top at exactly 1000 opens with the
        // offset below.
        if (location[1] > height) {
            adapter.showAbove(view)
        } else {
            adapter.showWithOffset(view)
        }
    }

    /**
     * length is an item count. Only 0 shows the empty state; any other value shows the list.
     */
    fun showEmptyState(length: Int) {
        val bind: FileCategoryBinding = binding
        if (length == 0) {
            bind.llEmpty.visibility = View.VISIBLE
            bind.tvEmpty.setText(R.string.historyEmpty)
            bind.refreshLayout.visibility = View.GONE
            // This when has no else, so a type outside 0–5 leaves ivEmpty's current image
            // unchanged. Type 3 here gets the "others" icon.
            when (categoryType) {
                0 -> bind.ivEmpty.setImageResource(R.drawable.empty_icon_photo)
                1 -> bind.ivEmpty.setImageResource(R.drawable.empty_icon_video)
                2 -> bind.ivEmpty.setImageResource(R.drawable.empty_icon_docs)
                4 -> bind.ivEmpty.setImageResource(R.drawable.empty_icon_audio)
                5 -> bind.ivEmpty.setImageResource(R.drawable.empty_icon_compressed)
                3 -> bind.ivEmpty.setImageResource(R.drawable.empty_icon_others)
            }
        } else {
            // Hides the placeholder and brings the refresh layout back, undoing the empty branch
            // above.
            bind.llEmpty.visibility = View.GONE
            bind.refreshLayout.visibility = View.VISIBLE
        }
    }
}
