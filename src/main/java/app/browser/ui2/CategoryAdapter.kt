/*
 * Shows a list of category names, each with an icon picked by matching its text against string
 * resources, and a divider under every row but the last. A tap on a row starts a main-thread
 * coroutine that, through DelayedViewAction, calls onItemClick after a short wait. job holds that
 * coroutine so the owning popup can cancel a pending click.
 */
package app.browser.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.CardBinding
import app.click.ClickBinder
import com.ixvoro.quick.browser.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CategoryAdapter(dataItems: ArrayList<String>, val onItemClick: (View, Int) -> Unit) : RecyclerView.Adapter<NewsViewHolder>() {
    val items = dataItems
    /**
     * Each tap replaces this, so only the latest pending click can be cancelled.
     */
    var job: Job? = null
    val scope = CoroutineScope(Dispatchers.Main)

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        val itemText = items[position]
        (holder.binding.second as TextView).text = itemText
        val imageView = holder.binding.third as AppCompatImageView
        val context = holder.itemView.context

        // The text is compared with strings loaded from resources, so the match follows the device
        // language. Text that matches none gets the same icon as the second entry.
        val iconRes = when (itemText) {
            context.getString(2131952478) -> 2131232254
            context.getString(2131952479) -> 2131232185
            context.getString(2131952953) -> 2131232226
            context.getString(2131952919) -> 2131232143
            context.getString(2131952926) -> 2131232184
            context.getString(2131952896) -> 2131232121
            context.getString(2131952898) -> 2131232196
            context.getString(2131952977) -> 2131232142
            context.getString(2131952897) -> 2131232136
            else -> 2131232185
        }

        imageView.setImageResource(iconRes)

        // The last row hides its divider, so the list has no line at its bottom.
        val dividerVisibility = if (position == items.size - 1) View.GONE else View.VISIBLE
        holder.binding.first.visibility = dividerVisibility

        val root = holder.binding.root as ConstraintLayout
        // The click is delivered after a short delay; the popup cancels it when dismissed
        ClickBinder.bind({ view ->
            job = scope.launch {
                // position is the value captured when this row was bound, not looked up again when
                // the delayed click fires.
                DelayedViewAction(view, this@CategoryAdapter, position).run()
            }
        }, root)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
        val inflatedView = LayoutInflater.from(parent.context).inflate(R.layout.item_browse_url, parent, false)
        // viewId always names the next view to look up, so the exception reports the first one
        // missing. For example, if tv_text is absent, the message names tv_text.
        var viewId = R.id.iv_weather
        val imageView = inflatedView.findViewById<AppCompatImageView>(R.id.iv_weather)
        if (imageView != null) {
            viewId = R.id.tv_text
            val textView = inflatedView.findViewById<TextView>(R.id.tv_text)
            if (textView != null) {
                viewId = R.id.v_line
                val divider = inflatedView.findViewById<View>(R.id.v_line)
                if (divider != null) {
                    val cardBinding = CardBinding(inflatedView as ConstraintLayout, imageView as View, divider, textView as View, 5)
                    return NewsViewHolder(cardBinding)
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + inflatedView.resources.getResourceName(viewId))
    }
}
