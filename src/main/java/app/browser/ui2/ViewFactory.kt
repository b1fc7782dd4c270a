/*
 * Builds parts for NewsListFragment on demand, chosen by kind. Kind 0 inflates item_news and
 * returns an ItemBinding, checking each required child in turn and throwing with the name of the
 * first missing one. Any other kind returns a NewsAdAdapter that starts with an empty list and
 * uses the load-more binding's root as its container. It also gets a scroll listener on the
 * fragment's RecyclerView that reports visible rows to FragmentCallback kind 4. That branch calls
 * requireActivity, which throws when the fragment is not attached.
 */
package app.browser.ui2

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.ixvoro.quick.browser.R
import com.google.android.material.imageview.ShapeableImageView
import androidx.viewbinding.ViewBindings
import android.view.View
import app.binding.FragmentHistoryBinding
import app.binding.ItemBinding
import app.feed.NewsAdAdapter
import app.feed.NewsItemClickListener
import app.feed.VisibleRange
import app.feed.VisibleRangeScrollListener
import app.browser.DownloadRegistry as SpanHolder

internal class ViewFactory(
    private val owner: NewsListFragment,
    private val kind: Int
) : Function0<Any> {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                // Inflated without a parent, so the root's layout_ attributes are not applied at
                // this point.
                val inflate = LayoutInflater.from(owner.context)
                    .inflate(R.layout.item_news, null, false)
                // i tracks the id being checked, so the exception below names the first view not
                // found.
                var i = R.id.cv_web
                val cvWeb = ViewBindings.findChildViewById<CardView>(inflate, R.id.cv_web)
                if (cvWeb != null) {
                    i = R.id.cv
                    // cv and fl are only checked for presence and are not passed to ItemBinding.
                    if ((ViewBindings.findChildViewById<CardView>(inflate, R.id.cv)) != null) {
                        i = R.id.civ
                        val civ = ViewBindings.findChildViewById<ShapeableImageView>(inflate, R.id.civ)
                        if (civ != null) {
                            i = R.id.fl
                            if ((ViewBindings.findChildViewById<LinearLayout>(inflate, R.id.fl)) != null) {
                                i = R.id.tv_content
                                val tvContent = ViewBindings.findChildViewById<TextView>(inflate, R.id.tv_content)
                                if (tvContent != null) {
                                    i = R.id.tv_intro
                                    val tvIntro = ViewBindings.findChildViewById<TextView>(inflate, R.id.tv_intro)
                                    if (tvIntro != null) {
                                        i = R.id.tv_source
                                        val tvSource = ViewBindings.findChildViewById<TextView>(inflate, R.id.tv_source)
                                        if (tvSource != null) {
                                            i = R.id.tv_web
                                            val tvWeb = ViewBindings.findChildViewById<View>(inflate, R.id.tv_web)
                                            if (tvWeb != null) {
                                                return ItemBinding(
                                                    inflate as LinearLayout,
                                                    civ,
                                                    tvContent,
                                                    tvIntro,
                                                    tvSource,
                                                    tvWeb
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Every null lookup falls through to here, and getResourceName turns i into that
                // view's resource name; for example, tv_web's name if only that view is absent.
                throw NullPointerException(
                    "Missing required view with ID: " +
                        inflate.getResources().getResourceName(i)
                )
            }

            else -> {
                // The adapter is bound to the fragment's activity and starts with an empty
                // ArrayList.
                val newsAdapter = NewsAdAdapter(
                    owner.requireActivity(),
                    ArrayList(),
                    false
                )
                // Reading loadMoreBindingLazy.value builds that binding now if it was not built
                // yet; its value must be an ItemBinding, or the cast fails.
                newsAdapter.container = (owner.loadMoreBindingLazy.value as ItemBinding).root
                // The fragment's binding must already be a FragmentHistoryBinding, so this kind
                // can only be built after the fragment's view is bound.
                val recyclerView = (owner.binding as FragmentHistoryBinding).recyclerView
                // SpanHolder here is not the reportdata DAO of that name: it is the given
                // DownloadRegistry in its visible-rows role (kind 19).
                val spanHolder = SpanHolder(
                    FragmentCallback(owner, 4),
                    newsAdapter,
                    recyclerView,
                    19
                )
                // VisibleRange wraps the SpanHolder and is driven by this RecyclerView's
                // scrolling. FragmentCallback kind 4 falls to its else branch, which expects a
                // List whose first number 0 means the top and whose last number becomes
                // scrollState.
                val m = VisibleRange(spanHolder)
                recyclerView.addOnScrollListener(
                    VisibleRangeScrollListener(m)
                )
                // The click of media.playback.MultiHandler kind 10 (out of the build, a merged class
                // of media3 internals), as the home feed's rows have it: the row is kept to be
                // refreshed on return, and the news item opens.
                // newsAdapter.listener = MultiHandler(10, newsAdapter, owner)
                newsAdapter.setOnItemClickListener(NewsItemClickListener(owner.requireContext()) { newsAdapter.pendingIndex = it })
                return newsAdapter
            }

        }
    }
}
