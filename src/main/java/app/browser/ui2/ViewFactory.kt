package app.browser.ui2

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.ixvoro.quick.browser.R
import com.google.android.material.imageview.ShapeableImageView
import views.ViewFinder
import app.binding.FragmentHistoryBinding
import app.binding.ItemBinding
import app.browser.SpanHolder
import app.feed.NewsAdAdapter
import app.feed.VisibleRange
import app.feed.VisibleRangeScrollListener
import media.playback.MultiHandler

/**
 * Kind 0 inflates an item_news binding; any other kind builds the news adapter wired to the
 * owner's list and scroll tracking.
 */
internal class ViewFactory(
    private val owner: NewsListFragment,
    private val kind: Int
) : Function0<Any> {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val inflate = LayoutInflater.from(owner.context)
                    .inflate(R.layout.item_news, null, false)
                // i always holds the id being checked, so the exception names the first missing
                // view.
                var i = R.id.cv_web
                val cvWeb = ViewFinder.findView(R.id.cv_web, inflate) as CardView?
                if (cvWeb != null) {
                    i = R.id.cv
                    // cv and fl are only required to exist; the binding does not keep them.
                    if ((ViewFinder.findView(R.id.cv, inflate) as CardView?) != null) {
                        i = R.id.civ
                        val civ = ViewFinder.findView(R.id.civ, inflate) as ShapeableImageView?
                        if (civ != null) {
                            i = R.id.fl
                            if ((ViewFinder.findView(R.id.fl, inflate) as LinearLayout?) != null) {
                                i = R.id.tv_content
                                val tvContent = ViewFinder.findView(R.id.tv_content, inflate) as TextView?
                                if (tvContent != null) {
                                    i = R.id.tv_intro
                                    val tvIntro = ViewFinder.findView(R.id.tv_intro, inflate) as TextView?
                                    if (tvIntro != null) {
                                        i = R.id.tv_source
                                        val tvSource = ViewFinder.findView(R.id.tv_source, inflate) as TextView?
                                        if (tvSource != null) {
                                            i = R.id.tv_web
                                            val tvWeb = ViewFinder.findView(R.id.tv_web, inflate)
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
                throw NullPointerException(
                    "Missing required view with ID: " +
                        inflate.getResources().getResourceName(i)
                )
            }

            else -> {
                val newsAdapter = NewsAdAdapter(
                    owner.requireActivity(),
                    ArrayList(),
                    false
                )
                // The adapter's footer is the owner's load-more view.
                newsAdapter.container = owner.loadMoreBindingLazy.value.root
                val recyclerView = (owner.binding as FragmentHistoryBinding).recyclerView
                val spanHolder = SpanHolder(
                    FragmentCallback(owner, 4),
                    newsAdapter,
                    recyclerView,
                    19
                )
                val m = VisibleRange(spanHolder)
                // Scroll positions reach VisibleRange through this listener.
                recyclerView.addOnScrollListener(
                    VisibleRangeScrollListener(m)
                )
                newsAdapter.listener = MultiHandler(10, newsAdapter, owner)
                return newsAdapter
            }

        }
    }
}
