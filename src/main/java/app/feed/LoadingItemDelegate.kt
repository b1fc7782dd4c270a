/*
 * Creates rows from item_news_loading. It checks that the layout has its two required children,
 * then wraps the root in an AnalysisFrame. Binding sets no data.
 */
package app.feed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseMultiItemAdapter
import app.binding.ContainerBinding
import com.ixvoro.quick.browser.R
import views.ViewFinder

class LoadingItemDelegate : BaseMultiItemAdapter.OnMultiItemAdapterListener<Any, RecyclerView.ViewHolder> {
    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int)
        : RecyclerView.ViewHolder {
        // Inflated without attaching, since RecyclerView attaches the row itself.
        val view = LayoutInflater.from(context).inflate(R.layout.item_news_loading, parent, false)
        // Each required child is looked up in turn; the first missing one is reported by its id
        var missingId = R.id.img_loading
        if (ViewFinder.findView(R.id.img_loading, view) as AppCompatImageView? != null) {
            missingId = R.id.ll_loading
            if (ViewFinder.findView(R.id.ll_loading, view) as LinearLayout? != null) {
                // The layout's root is assumed to be a ConstraintLayout; any other root throws
                // ClassCastException here.
                val layout = view as ConstraintLayout
                ContainerBinding(layout, 2)
                return AnalysisFrame(layout)
            }
        }
        // Reached only when a lookup returned null, so missingId names that child. For example, it
        // names ll_loading when img_loading was found.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
    override fun onBind(vh: RecyclerView.ViewHolder, pos: Int, item: Any?) {
        // The cast only checks the holder type; a mismatch throws ClassCastException.
        val holder = vh as AnalysisFrame
    }
}
