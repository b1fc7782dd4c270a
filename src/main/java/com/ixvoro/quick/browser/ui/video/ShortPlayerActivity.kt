/*
 * Plays short media full screen in a ViewPager2. The view model is seeded from the intent with an
 * optional media id and page position, its automatic loading is switched off, and its item,
 * refresh and paging state are observed. Lifecycle callbacks reach into the pager's inner
 * RecyclerView for the holder at the current item and call ShortItemViewHolder3 methods on it.
 * handlePageSelected calls onPlay only while isActive is true. On destroy, every attached holder
 * of that type is told to recycle before the activity is torn down.
 */
package com.ixvoro.quick.browser.ui.video

import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import app.dialog2.BaseActivity
import app.binding.ActivityShortPlayerBinding
import app.click.ClickBinder
import com.ixvoro.quick.browser.R
import app.launch.findRecyclerView
import app.shorts.ActivityActions
import app.shorts.FunctionObserver
import app.shorts.ShortItemViewHolder3
import app.shorts.ShortPageChangeListener
import app.shorts.ShortsViewHolderFactory
import app.shorts.ShortsViewModel
import app.util.WindowUtils

class ShortPlayerActivity : BaseActivity<ActivityShortPlayerBinding>() {

    val viewModel by viewModels<ShortsViewModel>()

    val adapter = ShortsViewHolderFactory()

    /** Set once the pager has taken a list (DeferredTask). */
    var listCommitted = false

    /**
     * Starts as RecyclerView.NO_POSITION (-1), which matches no real adapter position until a
     * value is assigned.
     */
    var selectedPosition = RecyclerView.NO_POSITION

    var isPlaybackPaused = false
    var isActive = false
    var savedPosition = 0

    fun isFinishingOrDestroyed(): Boolean = isFinishing || isDestroyed

    /**
     * Built lazily, so it is created on first use in onInitialize; it keeps a reference to this
     * activity.
     */
    private val pageChangeListener by lazy { ShortPageChangeListener(this) }

    override fun createBinding(): ViewBinding {
        return ActivityShortPlayerBinding.inflate(layoutInflater)
    }

    override fun onAfterInitialize() {
        viewModel.autoLoad = false
        viewModel.cursor = if (intent.hasExtra("media_id")) intent.getLongExtra("media_id", 0L) else null
        val position = if (intent.hasExtra("position")) intent.getIntExtra("position", 0) else null
        viewModel.page = position
        // A missing position extra leaves page null, and the pager is not moved.
        if (position != null) {
            (binding as ActivityShortPlayerBinding).viewPager.setCurrentItem(position)
        }
        viewModel.itemsLive.observe(this, FunctionObserver(2, ActivityActions(this, 1)))
        (binding as ActivityShortPlayerBinding).swipeRefresh.setOnRefreshListener {
            viewModel.loadMore()
        }
        viewModel.refreshing.observe(this, FunctionObserver(2, ActivityActions(this, 2)))
        viewModel.pagingState.observe(this, FunctionObserver(2, ActivityActions(this, 3)))
        viewModel.loadMore()

    }

    override fun onInitialize(savedInstanceState: Bundle?) {
        WindowUtils.setupFullScreenWindow(window)
        WindowUtils.setLightStatusBars(window, false)
        WindowUtils.setSystemBarColor(window, getColor(R.color.black_191919))
        window.setNavigationBarColor(getColor(R.color.black_191919))

        ClickBinder.onClick(ActivityActions(this, 0), (binding as ActivityShortPlayerBinding).ivTitleBack)
        (binding as ActivityShortPlayerBinding).viewPager.apply {
            // Keeps one page on each side of the current one bound, so neighbours are ready before
            // they are swiped in.
            offscreenPageLimit = 1
            adapter = this@ShortPlayerActivity.adapter
            registerOnPageChangeCallback(pageChangeListener)
        }

    }

    override fun onDestroy() {
        val viewPager2 = (binding as ActivityShortPlayerBinding).viewPager
        val recyclerView = viewPager2.findRecyclerView()
        // Only child views that are currently attached are visited. The sequence is lazy and runs
        // when forEach consumes it, and holders of any other type are skipped by the safe cast.
        recyclerView.children.map {
            recyclerView.getChildViewHolder(it)
        }.forEach {
            (it as? ShortItemViewHolder3)?.onRecycle()
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        val viewPager2 = (binding as ActivityShortPlayerBinding).viewPager
        // findViewHolderForAdapterPosition returns null when the current page is not laid out, and
        // the safe cast then makes this call do nothing.
        viewPager2.findRecyclerView().findViewHolderForAdapterPosition(
            viewPager2.currentItem
        ).also { viewHolder ->
            (viewHolder as? ShortItemViewHolder3)?.onPrepare()
        }
    }

    override fun onResume() {
        super.onResume()
        val viewPager2 = (binding as ActivityShortPlayerBinding).viewPager
        val recyclerView = viewPager2.findRecyclerView()
        val currentItem = viewPager2.currentItem
        if (isActive)
            recyclerView.findViewHolderForAdapterPosition(currentItem).also { viewHolder ->
                (viewHolder as? ShortItemViewHolder3)?.onPause()
            }
    }




    // region page callback

    fun handlePageSelected(viewPager2: ViewPager2, position: Int) {
        val holder = viewPager2.findRecyclerView().findViewHolderForAdapterPosition(position)
        holder?.bindingAdapterPosition
        // Until isActive is set, a selection only looks up the holder and returns without starting
        // playback.
        if (!isActive) return
        (holder as? ShortItemViewHolder3)?.onPlay()
    }


// endregion

}
