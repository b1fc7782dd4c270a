/*
 * Inflates the mid page's layout and binds its title buttons, refresh list, back-to-top button and
 * banner slot in one call. The companion inflate takes the same three arguments as a generated
 * binding. It always inflates detached, then adds the view to parent itself only when attach is
 * true.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.ixvoro.quick.browser.R

/**
 * The mid page's views (AbstractNewsActivity2, layout activity_news_mid): the title bar's back,
 * home and more, the list with its pull to refresh, the back-to-top button and the banner slot.
 */
class ActivityNewsDetailBinding(
    private val root: LinearLayout,
    val ivTitleBack: AppCompatImageView,
    val ivTitleHome: AppCompatImageView,
    val ivTitleMore: AppCompatImageView,
    val swipeRefresh: SwipeRefreshLayout,
    val recyclerView: RecyclerView,
    val fabUp: AppCompatImageView,
    val vBannerLine: View,
    val rlBanner: RelativeLayout
) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ActivityNewsDetailBinding {
            // Passing parent with false gives the root layout params of parent's type without
            // attaching it. The cast requires a LinearLayout root.
            val view = inflater.inflate(R.layout.activity_news_mid, parent, false) as LinearLayout
            // If attach is true but parent is null, nothing is added and the view stays detached.
            if (attach) parent?.addView(view)
            return ActivityNewsDetailBinding(
                view, view.findViewById(R.id.iv_title_back), view.findViewById(R.id.iv_title_home),
                view.findViewById(R.id.iv_title_more), view.findViewById(R.id.swipe_refresh),
                view.findViewById(R.id.recycler_view), view.findViewById(R.id.fab_up),
                view.findViewById(R.id.v_banner_line), view.findViewById(R.id.rl_banner)
            )
        }
    }
}
