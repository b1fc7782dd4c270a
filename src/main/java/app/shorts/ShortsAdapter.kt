/*
 * Creates rows of two kinds. The layout_short_as_items view type gets a ShortMediaViewHolder.
 * Every other view type inflates card_short, looks up seven child ids by hand and wraps the views
 * in a CardShortBinding for ShortItemViewHolder2. After each bind it calls bindListener. When
 * attached to a grid, it installs DownloadAdapter as the span lookup.
 */
package app.shorts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterItem
import app.base.ListItemAdapter
import app.binding.CardShortBinding
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.ixvoro.quick.browser.R

class ShortsAdapter : ListItemAdapter<RecyclerView.ViewHolder, Any>() {

    /** Told of each bind with the adapter, the row and its position (the channel page pages on it). */
    var bindListener: ((Any, Any, Any) -> Unit)? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The listener runs after the base bind, so it sees a holder already filled for this
        // position.
        super.onBindViewHolder(holder, position)
        bindListener?.invoke(this, holder, position)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val layoutManager = recyclerView.layoutManager
        // Only a GridLayoutManager gets the span lookup. Other managers are left as they are.
        if (layoutManager is GridLayoutManager) {
            layoutManager.spanSizeLookup = DownloadAdapter(this, layoutManager)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // This branch runs only when the view type equals this layout id. Any other value,
        // including 0, falls through to the card layout.
        if (viewType == R.layout.layout_short_as_items) {
            return ShortMediaViewHolder(parent)
        }

        val view = LayoutInflater.from(parent.context).inflate(R.layout.card_short, parent, false)
        // The id being looked up is reported if its view is missing
        var missingId = R.id.iv_cover
        // Each successful lookup moves missingId to the next id before searching, so on failure
        // missingId names the first absent view. With cover and ivLike present but ll_info absent,
        // the message names ll_info.
        val cover = ViewBindings.findChildViewById<View>(view, R.id.iv_cover) as AppCompatImageView?
        if (cover != null) {
            missingId = R.id.iv_like
            val ivLike = ViewBindings.findChildViewById<View>(view, R.id.iv_like) as View?
            if (ivLike != null) {
                missingId = R.id.ll_info
                // ll_info is only checked for presence. The binding does not keep it.
                if ((ViewBindings.findChildViewById<View>(view, R.id.ll_info) as LinearLayout?) != null) {
                    missingId = R.id.ll_like
                    val llLike = ViewBindings.findChildViewById<View>(view, R.id.ll_like) as LinearLayout?
                    if (llLike != null) {
                        missingId = R.id.lottie_like
                        val lottieLike = ViewBindings.findChildViewById<View>(view, R.id.lottie_like) as LottieAnimationView?
                        if (lottieLike != null) {
                            missingId = R.id.tv_title
                            val titleText = ViewBindings.findChildViewById<View>(view, R.id.tv_title) as TextView?
                            if (titleText != null) {
                                missingId = R.id.tv_count
                                val countText = ViewBindings.findChildViewById<View>(view, R.id.tv_count) as AppCompatTextView?
                                if (countText != null) {
                                    // If card_short's root is not a CardView, this cast throws
                                    // ClassCastException rather than the NullPointerException
                                    // below.
                                    val binding = CardShortBinding(
                                        view as CardView,
                                        cover,
                                        ivLike,
                                        llLike,
                                        lottieLike,
                                        titleText,
                                        countText,
                                    )
                                    return ShortItemViewHolder2(binding)
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from any failed lookup. getResourceName gives the full package:type/name form of
        // the id.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
