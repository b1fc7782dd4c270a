package app.shorts

import androidx.recyclerview.widget.GridLayoutManager
import com.ixvoro.quick.browser.R

/**
 * Span sizes of a channel's grid (ShortsAdapter): the channel header takes the whole row, each
 * short's card one span.
 */
class DownloadAdapter(
    private val adapter: ShortsAdapter,
    private val layoutManager: GridLayoutManager,
) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int =
        if (adapter.getItemViewType(position) == R.layout.layout_short_as_items) layoutManager.spanCount else 1
}
