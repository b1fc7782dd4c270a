/*
 * Runs the tab switcher screen: it lists the tabs of one mode (normal or incognito) in a vertical
 * list and keeps the row list, the row-to-tab mapping and the shared TabManager state in step.
 * onInitialize wires the views and fills the shared-element header with the selected tab's
 * thumbnail, and onAfterInitialize then loads the list through reloadTabs. removeTab edits
 * TabManager's live list and its selection, deletes the tab's saved files, then updates tabList
 * and displayOrder, which must change together because both are indexed by adapter position.
 * Leaving goes through onBackPressed, which settles which tab is selected, then
 * finishAfterTransition, which redraws the header before the exit transition.
 */
package app.browser.callbacks

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.LayoutAnimationController
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.analytics.AnalyticsReporter
import app.binding.FragmentBinding
import app.binding.HeaderBinding2
import app.browser.ui.BrowserFragment
import app.click.ClickBinder
import app.dialog2.BaseActivity
import app.filecategory.GarbageFragment
import app.launch.AppScope
import app.launch.AppScope.dpToPx
import app.launch.KeyValueStore
import app.screenshot.ShotEntry
import app.screenshot.TabManager
import app.shorts.ViewPagerFragment
import app.start.AnimatorCallbackListener
import app.start.AnimatorUpdateListener
import app.transition.PreDrawRunnable
import app.util.WindowUtils
import app.util2.AppContextHolder
import com.google.gson.Gson
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.tab.CustomFindChildRecyclerView
import kotlinx.coroutines.launch
import java.io.File

/**
 * Holds the screen state: tabList, displayOrder and bitmapCache are read by several methods and,
 * for rows, by the adapter.
 */
class SwitchTabActivity2 : BaseActivity<FragmentBinding>() {

    /**
     * Fallback thumbnail, decoded in onAfterInitialize and used by finishAfterTransition; it is
     * recycled in onDestroy.
     */
    var defaultBitmap: Bitmap? = null
    /**
     * Mode the screen was opened in; onBackPressed returns to it when it still has tabs.
     */
    var isIncognito = false
    /**
     * Mode whose tabs are listed now; reloadTabs compares it with isIncognito to decide whether
     * the selected tab is moved to the bottom.
     */
    var isShowingIncognito = false
    var pendingPosition = 0
    var transitionConfig: SlowSmoothScroller? = null
    /**
     * When this or isBusy is true, onBackPressed does nothing.
     */
    var isClosing = false
    /**
     * The adapter's rows, with the placeholder at row 0, so one row means no real tabs.
     */
    var tabList: ArrayList<ShotEntry>? = null
    var scrollOffset = 0
    var isBusy = false
    /**
     * Thumbnail size in pixels, set once in onInitialize and applied to the header image.
     */
    var thumbWidth = 0
    var thumbHeight = 0
    /**
     * Decoded screenshots keyed by absolute file path; a null value counts as missing, so a failed
     * decode is tried again next time. All values are recycled in onDestroy.
     */
    val bitmapCache = HashMap<String, Bitmap?>()
    val cardRadiusPx = 20.dpToPx().toFloat()
    // Maps each adapter position to its index in the tab list.
    val displayOrder = ArrayList<Int>()

    /**
     * Inflates the layout without a parent and looks up each required view in a fixed order. It
     * builds the binding only if every lookup succeeds; otherwise it throws with the resource name
     * of the first view that was not found.
     */
    override fun createBinding(): ViewBinding {
        val root = layoutInflater.inflate(2131558459, null, false)
        // Holds the id of the view that is checked next, for the error message.
        var missingId = 2131362838
        val flMask = ViewBindings.findChildViewById<FrameLayout>(root, 2131362838)
        if (flMask != null) {
            missingId = 2131363153
            val ivAdd = ViewBindings.findChildViewById<AppCompatImageView>(root, 2131363153)
            if (ivAdd != null) {
                missingId = 2131363158
                val ivBack = ViewBindings.findChildViewById<AppCompatImageView>(root, 2131363158)
                if (ivBack != null) {
                    missingId = 2131363178
                    val ivDelete = ViewBindings.findChildViewById<AppCompatImageView>(root, 2131363178)
                    if (ivDelete != null) {
                        missingId = 2131363344
                        val llEmpty = ViewBindings.findChildViewById<LinearLayout>(root, 2131363344)
                        if (llEmpty != null) {
                            missingId = 2131363873
                            val rvTabs = ViewBindings.findChildViewById<CustomFindChildRecyclerView>(root, 2131363873)
                            if (rvTabs != null) {
                                missingId = 2131363970
                                val rlSwitchTab = ViewBindings.findChildViewById<RelativeLayout>(root, 2131363970)
                                if (rlSwitchTab != null) {
                                    missingId = 2131363971
                                    val switchTabView = ViewBindings.findChildViewById<View>(root, 2131363971)
                                    if (switchTabView != null) {
                                        // The header is a nested layout, so its own binding is
                                        // made from the found view.
                                        val layoutSwitchTab = HeaderBinding2.bind(switchTabView)
                                        missingId = 2131363975
                                        // This view is only checked for presence and is not passed
                                        // into the binding.
                                        if (ViewBindings.findChildViewById<LinearLayout>(root, 2131363975) != null) {
                                            missingId = 2131364253
                                            val tvNormal = ViewBindings.findChildViewById<TextView>(root, 2131364253)
                                            if (tvNormal != null) {
                                                missingId = 2131364267
                                                val tvNotrace = ViewBindings.findChildViewById<TextView>(root, 2131364267)
                                                if (tvNotrace != null) {
                                                    return FragmentBinding(
                                                        root as RelativeLayout, flMask, ivAdd, ivBack, ivDelete,
                                                        llEmpty, rvTabs, rlSwitchTab, layoutSwitchTab, tvNormal, tvNotrace
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Everything here runs before the list has data; rows are loaded later in onAfterInitialize.
     */
    override fun onInitialize(savedInstanceState: Bundle?) {
        AnalyticsReporter.logEvent("Kib_Tabs_pg_enter")
        isIncognito = TabManager.incognitoMode
        isShowingIncognito = isIncognito

        val windowColor = getColor(R.color.appFavorites)
        WindowUtils.setStatusBarColor(this, windowColor)
        // The thumbnail is as wide as the screen minus 70dp.
        thumbWidth = AppScope.getSystemDisplayMetrics().widthPixels - 70.dpToPx()
        // The height keeps the ratio of the usable screen height to the screen width, where usable
        // means minus 125dp and the cutout (the status bar height when cutoutHeight is -1).
        // Multiplying before dividing keeps integer precision: width 1080, 70dp=210 gives 870,
        // height 2400-375-90=1935, so 870*1935/1080 = 1558.
        thumbHeight =
            thumbWidth * (AppScope.getSystemDisplayMetrics().heightPixels - 125.dpToPx() - cutoutHeight.let {
                if (it == -1) WindowUtils.getStatusBarHeight() else it
            }) / AppScope.getSystemDisplayMetrics().widthPixels
        transitionConfig = SlowSmoothScroller(this).apply { speed = 200f }
        binding.flMask.setOnClickListener(ClickActionListener(0))
        binding.flMask.visibility = View.VISIBLE
        binding.rvTabs.apply {
            layoutManager = LinearLayoutManager(this@SwitchTabActivity2, LinearLayoutManager.VERTICAL, false)
            adapter = TabAdapter(this@SwitchTabActivity2)
            addItemDecoration(KeyframeParser(this@SwitchTabActivity2))
            // Rows fade in over 200ms in reverse order (last child first), each starting half a
            // duration (100ms) after the previous one.
            layoutAnimation = LayoutAnimationController(AnimationSet(false).apply {
                addAnimation(AlphaAnimation(0f, 1f))
                duration = 200
                interpolator = LinearInterpolator()
                // TabAnimationListener (kind 2) is not in the first commit:
                // setAnimationListener(TabAnimationListener(this@SwitchTabActivity2, 2))
            }).apply { order = 1; delay = 0.5f }
        }
        
        ClickBinder.bind(ViewClickHandler(this, 0), binding.ivBack)
        ClickBinder.bind(ViewClickHandler(this, 1), binding.ivAdd)
        ClickBinder.bind(ViewClickHandler(this, 2), binding.ivDelete)
        binding.rvTabs.addOnScrollListener(TabScrollListener(this))
        // Swipe and drag gestures on rows are handled by TabSwipeCallback.
        ItemTouchHelper(TabSwipeCallback(this)).attachToRecyclerView(binding.rvTabs)
        ClickBinder.bind(ViewClickHandler(this, 3), binding.tvNotrace)
        ClickBinder.bind(ViewClickHandler(this, 4), binding.tvNormal)

        // This name must match the shared element name used by the screen this activity
        // transitions with.
        ViewCompat.setTransitionName(binding.layoutSwitchTab.avatarImage, "SwitchTab")
        val snapshotState = TabManager.getTabs(isIncognito)
        // A selectedIndex past the end falls back to the last tab; an empty list gives -1, which
        // the next check skips.
        val targetIndex = if (TabManager.selectedIndex < snapshotState.size) TabManager.selectedIndex else snapshotState.size - 1
        if (targetIndex != -1 && targetIndex < snapshotState.size) {
            val entry = snapshotState[targetIndex]
            // Incognito entries keep their screenshot in memory, while normal entries are read
            // from a file through bitmapCache.
            if (isIncognito) {
                binding.layoutSwitchTab.avatarImage.setImageBitmap(entry.bitmap)
            } else {
                val bitmapFile = File(entry.getFilePath())
                if (bitmapFile.exists()) {
                    if (bitmapCache[bitmapFile.absolutePath] == null) {
                        val bm = BitmapFactory.decodeFile(bitmapFile.absolutePath)
                        bitmapCache[bitmapFile.absolutePath] = bm
                        binding.layoutSwitchTab.avatarImage.setImageBitmap(bm)
                    } else {
                        binding.layoutSwitchTab.avatarImage.setImageBitmap(bitmapCache[bitmapFile.absolutePath])
                    }
                } else {
                    binding.layoutSwitchTab.avatarImage.setImageResource(R.drawable.tab_shicon)
                }
            }
            binding.layoutSwitchTab.titleText.text = entry.title
            (binding.layoutSwitchTab.avatarImage.layoutParams as ViewGroup.MarginLayoutParams).height = thumbHeight
            (binding.layoutSwitchTab.avatarImage.layoutParams as ViewGroup.MarginLayoutParams).width = thumbWidth
            // Needed so the changed width and height take effect.
            binding.layoutSwitchTab.avatarImage.requestLayout()
        }
    }

    /**
     * Runs after onInitialize, so the adapter is already set.
     */
    override fun onAfterInitialize() {
        // A missing or unreadable file leaves defaultBitmap null.
        defaultBitmap = BitmapFactory.decodeFile(AppContextHolder.getAppContext().filesDir.absolutePath + File.separator + "defaultHome")
        if (binding.rvTabs.adapter is TabAdapter) {
            updateTabButtons(TabManager.incognitoMode)
            // TabManager.incognitoMode still equals isIncognito here, so the first load shows the
            // mode the screen was opened in.
            reloadTabs(TabManager.incognitoMode)
            binding.rvTabs.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListener(this, 0))

            (binding.rvTabs.parent as? ViewGroup)?.let { parentGroup ->
                OneShotPreDrawListener.add(parentGroup, PreDrawRunnable(1, parentGroup, this))
            }
        }
    }

    /**
     * Gives the active mode's button the green background and testColor text, and the other button
     * the plain background and foreground color.
     */
    fun updateTabButtons(isIncognito: Boolean) {
        if (isIncognito) {
            binding.tvNormal.setBackgroundResource(2131100765)
            binding.tvNormal.setTextColor(getColor(R.color.white_darkicognitoForeGroundColor2))
            binding.tvNotrace.setBackgroundResource(R.drawable.normal_and_private_button_green)
            binding.tvNotrace.setTextColor(getColor(R.color.testColor))
        } else {
            binding.tvNotrace.setBackgroundResource(2131100765)
            binding.tvNormal.setTextColor(getColor(R.color.testColor))
            binding.tvNormal.setBackgroundResource(R.drawable.normal_and_private_button_green)
            binding.tvNotrace.setTextColor(getColor(R.color.white_darkicognitoForeGroundColor2))
        }
    }

    /**
     * Called after a row is removed. A size of 1 or less means only the placeholder is left (a
     * null tabList counts as 0).
     */
    fun updateEmptyState() {
        val size = tabList?.size ?: 0
        if (size <= 1) {
            if (isShowingIncognito) {
                binding.llEmpty.visibility = View.VISIBLE
                // In incognito the empty view is shown and the delete button is disabled and
                // greyed.
                binding.ivDelete.isEnabled = false
                binding.ivDelete.setColorFilter(getColor(R.color.tabTextDark), PorterDuff.Mode.SRC_IN)
            } else {
                binding.flMask.visibility = View.VISIBLE
                // In normal mode a blank tab is inserted in a coroutine that is cancelled if the
                // activity's lifecycle ends.
                lifecycleScope.launch { blankTabInsertion(this@SwitchTabActivity2) }
            }
        }
    }

    /**
     * Removes the tab shown at adapter position `position`. TabManager is updated first, inside a
     * try block that swallows any error. The row removal after it still runs whatever happens
     * there.
     */
    fun removeTab(position: Int) {
        if (position >= displayOrder.size) return
        (binding.rvTabs.adapter as TabAdapter).selectedItem = null
        // The placeholder row maps to -1.
        val targetIndex = displayOrder[position]
        val currentTabList = if (isShowingIncognito) TabManager.incognitoTabs else TabManager.normalTabs
        try {
            val tabId = currentTabList[targetIndex].id
            // This list is TabManager's own list, not a copy, so the tab is removed from the
            // browser state itself.
            currentTabList.removeAt(targetIndex)
            // With no tabs left, the selection is reset to 0 and no fragment stays current.
            if (currentTabList.isEmpty()) {
                TabManager.selectedIndex = 0
                if (TabManager.currentFragment is BrowserFragment) {
                    TabManager.activeTab?.ready = true
                }
                TabManager.currentFragment = null
            } else {
                val currentTabIndex = TabManager.selectedIndex
                if (currentTabIndex == targetIndex) {
                    if (TabManager.currentFragment is BrowserFragment) {
                        TabManager.activeTab?.ready = true
                    }
                    // The selection stays on the same index, which now holds the next tab, unless
                    // the removed tab was last. Then it moves to the new last tab. Example: 3
                    // tabs, selected 2 removed, size 2, so newIndex is 1.
                    val newIndex = if (targetIndex == currentTabList.size) currentTabList.size - 1 else currentTabIndex
                    TabManager.selectedIndex = newIndex
                    val fragments = TabManager.fragmentCache
                    // The new selected tab's id picks the fragment: -2 uses slot 2, -1 uses slot
                    // 1, and any other id uses slot 0. Each slot reuses a cached fragment, then
                    // one found by fragmentSwitcher, then a new instance.
                    when (currentTabList[newIndex].id) {
                        -2 -> {
                            if (fragments[2] == null) {
                                fragments[2] = (TabManager.fragmentSwitcher?.findFragment(GarbageFragment::class.java) as? GarbageFragment) ?: GarbageFragment()
                            }
                            TabManager.currentFragment = fragments[2]
                        }
                        -1 -> {
                            if (fragments[1] == null) {
                                fragments[1] = (TabManager.fragmentSwitcher?.findFragment(ViewPagerFragment::class.java) as? ViewPagerFragment) ?: ViewPagerFragment()
                            }
                            TabManager.currentFragment = fragments[1]
                        }
                        else -> {
                            if (fragments[0] == null) {
                                fragments[0] = (TabManager.fragmentSwitcher?.findFragment(BrowserFragment::class.java) as? BrowserFragment) ?: BrowserFragment()
                            }
                            TabManager.currentFragment = fragments[0]
                        }
                    }
                } else if (targetIndex <= currentTabIndex) {
                    TabManager.selectedIndex = currentTabIndex - 1
                }
            }
            // Persists the new selection, then deletes the removed tab's saved bundle and
            // screenshot, both named by its id.
            TabManager.saveTabIndex()
            TabManager.deleteFile(AppContextHolder.application(), "BUNDLE_SAVE_$tabId")
            File(AppContextHolder.getAppContext().filesDir, "BUNDLE_SHOT_$tabId").delete()
        } catch (e: Throwable) {
            // ignored
        }

        // tabList and displayOrder share positions, so both drop the same entry.
        tabList?.removeAt(position)
        val removedSortIndex = displayOrder.removeAt(position)
        // Tab indexes above the removed one move down by one; the placeholder's -1 is never above.
        // Example: [-1,0,2,3,1] minus position 2 gives [-1,0,3,1], then [-1,0,2,1].
        displayOrder.forEachIndexed { index, i ->
            displayOrder[index] = if (removedSortIndex < i) i - 1 else i
        }
        binding.rvTabs.adapter?.notifyItemRemoved(position)
        // Row 0 has no row above it, so only later positions rebind their predecessor.
        if (position != 0) {
            binding.rvTabs.adapter?.notifyItemChanged(position - 1, false)
        }
        updateEmptyState()
    }

    /**
     * Builds the rows from a copy of the mode's tabs, so reordering here does not touch
     * TabManager's list. The parameter picks the list, while the fields isShowingIncognito and
     * this.isIncognito decide the order.
     */
    fun reloadTabs(isIncognito: Boolean) {
        val snapshotState = TabManager.getTabs(isIncognito)
        val currentSnapshot = ArrayList(snapshotState)
        displayOrder.clear()
        // For an empty list this is -1, and the loop below does not run.
        val selectedPos = if (TabManager.selectedIndex < currentSnapshot.size) TabManager.selectedIndex else currentSnapshot.size - 1
        currentSnapshot.forEachIndexed { i, _ ->
            if (isShowingIncognito == this.isIncognito) {
                if (i != selectedPos) {
                    displayOrder.add(i)
                }
            } else {
                displayOrder.add(i)
            }
        }
        // A placeholder entry (id -4) is put at the top; its display index is -1.
        if (currentSnapshot.size > 0) {
            // Example: 4 tabs, selected 1, same mode: order [0,2,3], then [0,2,3,1]. Rows
            // [t0,t2,t3,t1] become [placeholder,t0,t2,t3,t1] with order [-1,0,2,3,1].
            binding.llEmpty.visibility = View.GONE
            if (isShowingIncognito == this.isIncognito) {
                displayOrder.add(selectedPos)
                // A stale selectedIndex is clamped to the last tab, as in onInitialize.
                currentSnapshot.add(currentSnapshot.removeAt(selectedPos))
                currentSnapshot.add(0, ShotEntry(-4, ""))
                displayOrder.add(0, -1)
            } else {
                currentSnapshot.add(0, ShotEntry(-4, ""))
                displayOrder.add(0, -1)
            }
            binding.ivDelete.isEnabled = true
            binding.ivDelete.setColorFilter(getColor(R.color.refreshIconColor), PorterDuff.Mode.SRC_IN)
        } else {
            // With no tabs only the placeholder row remains, and the delete button is disabled and
            // greyed.
            binding.llEmpty.visibility = View.VISIBLE
            currentSnapshot.add(0, ShotEntry(-4, ""))
            displayOrder.add(0, -1)
            binding.ivDelete.isEnabled = false
            binding.ivDelete.setColorFilter(getColor(R.color.tabTextDark), PorterDuff.Mode.SRC_IN)
        }
        val tabAdapter = binding.rvTabs.adapter as? TabAdapter
        tabAdapter?.setList(currentSnapshot)
        // The adapter's rows are the list that removeTab and the add and close-all buttons change.
        @Suppress("UNCHECKED_CAST")
        tabList = tabAdapter?.items as ArrayList<ShotEntry>? ?: currentSnapshot
        Gson().toJson(displayOrder)
    }

    /**
     * Shows the header over a hidden list (INVISIBLE keeps its layout). The header image is set to
     * the selected tab of the shown mode, so the exit transition ends on that thumbnail.
     */
    override fun finishAfterTransition() {
        binding.rlSwitchTab.visibility = View.VISIBLE
        binding.rvTabs.visibility = View.INVISIBLE
        try {
            if (tabList != null) {
                val snapshotState = TabManager.getTabs(isShowingIncognito)
                if (snapshotState.isNotEmpty()) {
                    // A selection of -1 falls back to the first tab. An index past the end throws,
                    // and the catch below leaves the image unchanged.
                    val targetIndex = if (TabManager.selectedIndex == -1) 0 else TabManager.selectedIndex
                    val entry = snapshotState[targetIndex]
                    // Unlike onInitialize, a missing screenshot here falls back to defaultBitmap
                    // rather than the drawable resource.
                    if (isShowingIncognito) {
                        if (entry.bitmap != null) {
                            binding.layoutSwitchTab.avatarImage.setImageBitmap(entry.bitmap)
                        } else {
                            binding.layoutSwitchTab.avatarImage.setImageBitmap(defaultBitmap)
                        }
                    } else {
                        val bitmapFile = File(entry.getFilePath())
                        if (bitmapFile.exists()) {
                            if (bitmapCache[bitmapFile.absolutePath] == null) {
                                val bm = BitmapFactory.decodeFile(bitmapFile.absolutePath)
                                bitmapCache[bitmapFile.absolutePath] = bm
                                binding.layoutSwitchTab.avatarImage.setImageBitmap(bm)
                            } else {
                                binding.layoutSwitchTab.avatarImage.setImageBitmap(bitmapCache[bitmapFile.absolutePath])
                            }
                        } else {
                            binding.layoutSwitchTab.avatarImage.setImageBitmap(defaultBitmap)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs even after an error, so the activity still finishes.
        super.finishAfterTransition()
    }

    /**
     * Leaves by choosing a tab, then calling finishAfterTransition instead of the default back
     * handling. Any error, including one from finishing, is swallowed, and the screen then stays
     * open.
     */
    override fun onBackPressed() {
        if (isClosing || isBusy) return
        try {
            // If the opened mode still has tabs, the view switches back to it and its selected tab
            // (or tab 0 for -1) is chosen.
            if (TabManager.getTabs(isIncognito).size > 0) {
                updateTabButtons(isIncognito)
                isShowingIncognito = isIncognito
                TabManager.selectTab(
                    if (TabManager.selectedIndex == -1) 0 else TabManager.selectedIndex,
                    null
                )
            } else {
                // An empty incognito list switches to normal mode and selects the index stored
                // under KEY_TAB_INDEX_SWITCH, with -1 read as 0. With no normal tabs, a blank home
                // tab is added at index 0.
                if (isIncognito) {
                    isShowingIncognito = false
                    updateTabButtons(false)
                    var tabIndex = KeyValueStore.getInt("KEY_TAB_INDEX_SWITCH", 0)
                    if (tabIndex == -1) tabIndex = 0
                    TabManager.setIncognito(false)
                    if (TabManager.getTabs(false).size > 0 && tabIndex >= 0) {
                        TabManager.selectTab(tabIndex, null)
                    } else {
                        TabManager.addHomeTab(0, "about:blank")
                    }
                } else {
                    // An empty normal list gets a blank home tab at index 0.
                    isShowingIncognito = false
                    TabManager.addHomeTab(0, "about:blank")
                }
            }
            finishAfterTransition()
        } catch (e: Throwable) {
            // ignored
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is set, so this runs before
        // super.onCreate. The enter transition then waits until it is started explicitly.
        window.requestFeature(13)
        postponeEnterTransition()
        super.onCreate(savedInstanceState)
    }


    /**
     * Only bitmaps this screen decoded are recycled; incognito entries' in-memory bitmaps are not
     * in the cache and are left alone. Errors from recycling are ignored.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            bitmapCache.values.forEach { it?.recycle() }
            if (defaultBitmap != null) {
                defaultBitmap!!.recycle()
            }
        } catch (e: Throwable) {
            // ignored
        }
    }

    companion object {
        const val TAB_INDEX_NONE = 0

        /**
         * Animates the header from its current y to 94dp below the last row's top over 300ms. If
         * that row has no laid-out view, nothing happens. A null tabList targets position 0.
         */
        fun animateToLastTab(activity: SwitchTabActivity2) {
            val lastView = (activity.binding.rvTabs.layoutManager as LinearLayoutManager).findViewByPosition(
                (activity.tabList?.size ?: 1) - 1
            )
            if (lastView != null) {
                val animator = ValueAnimator.ofFloat(activity.binding.rlSwitchTab.y, lastView.y + 94.dpToPx())
                animator.duration = 300
                animator.addUpdateListener(AnimatorUpdateListener(activity, 1))
                animator.addListener(AnimatorCallbackListener(activity, 1))
                animator.start()
            }
        }
    }
}
