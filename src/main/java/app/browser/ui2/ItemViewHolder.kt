/*
 * Binds one history list row, whose kind is fixed by the binding the constructor received. Ad
 * container rows launch AdLoadCoroutine in the app scope with the row's adapter position and leave
 * the rest to it. News card rows show the headline, a reformatted date, the image with a
 * placeholder, and a click action.
 */
package app.browser.ui2

import app.download.adapter.ClickAction
import android.widget.RelativeLayout
import app.binding.CardBinding2
import app.binding.ContainerBinding2
import app.launch.AppScope
import androidx.viewbinding.ViewBinding
import app.adapter.AdapterItem
import app.click.ClickBinder
import com.ixvoro.quick.browser.R
import com.bumptech.glide.Glide
import app.format.DateFormats
import kotlinx.coroutines.launch

class ItemViewHolder : AdapterItem<ViewBinding> {
    /**
     * 0 for the ad container binding and 1 for the news card binding; only the constructor used
     * sets it.
     */
    private val viewType: Int
    private val adapter: NewsAdapter2

    constructor(adapter: NewsAdapter2, binding: ContainerBinding2) : super(binding) {
        this.viewType = 0
        this.adapter = adapter
    }

    constructor(adapter: NewsAdapter2, binding: CardBinding2) : super(binding) {
        this.viewType = 1
        this.adapter = adapter
    }

    override fun bind(model: Any) {
        when (viewType) {
            0 -> {
                val item = model as NativeHistoryItem
                val adContainer: RelativeLayout = (binding as ContainerBinding2).actionPanelContainer
                // Captured at bind time; a -1 from a row not yet placed is rejected later by the
                // visibility check.
                val position = getBindingAdapterPosition()
                val itemAdapter = adapter
                AppScope.appScope.launch {
                    AdLoadCoroutine(
                        position,
                        itemAdapter.newsAdapter,
                        itemAdapter,
                        item,
                        adContainer
                    ).invoke()
                }
            }

            1 -> {
                val item = model as EntityHistoryItem
                val news = item.entity
                val b = binding as CardBinding2
                b.subtitleText.setText(news.headline)
                val itemAdapter = adapter

                // Makes sure the lazily created view model exists before the date is shown.
                itemAdapter.newsAdapter.viewModel
                var date = news.date
                if (!date.isNullOrEmpty()) {
                    // A date of 03-15 becomes 03/15; a null parse result leaves the stored text
                    // shown as is.
                    val parsed = DateFormats.create("MM-dd").parse(date)
                    if (parsed != null) {
                        date = DateFormats.create("MM/dd").format(parsed)
                    }
                }
                b.titleText.setText(date)

                Glide.with(b.cardImage)
                    .load(news.orgImgPath)
                    .placeholder(R.drawable.ic_cached)
                    .into(b.cardImage)

                // The whole card root is the click target for this news item.
                ClickBinder.bind(ClickAction(10, itemAdapter.newsAdapter, news), b.root)
            }
        }
    }
}
