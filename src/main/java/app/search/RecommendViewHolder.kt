/*
 * Shows one suggestion row and highlights the first case-insensitive match of the activity's
 * current query. The match is shown in bold and in the global primary colour.
 */
package app.search

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixvoro.quick.browser.R
import app.binding.TitleBinding
import app.util2.AppContextHolder

class RecommendViewHolder(private val adapter: RecommendAdapter, private val binding: TitleBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: String) {
        val binding = this.binding
        binding.titleText.let {
            // The query is read at bind time, so rows bound earlier keep their old highlight until
            // they are rebound.
            val query = this.adapter.activity.currentQuery
            it.text = with(SpannableStringBuilder(item)) {
                // Highlight the first occurrence of the typed query
                val indexOf = indexOf(query, 0, false)
                // For item "kotlin docs" and query "lin", indexOf is 3 and both spans cover 3 to
                // 6. An empty query matches at 0 with zero-length spans, so nothing shows as
                // highlighted.
                if (indexOf >= 0 && query.length + indexOf <= item.length) {
                    val span = StyleSpan(Typeface.BOLD)
                    setSpan(span, indexOf, query.length + indexOf, 33)
                    // The colour is resolved through the application context rather than the row's
                    // own context.
                    val colorSpan = ForegroundColorSpan(ContextCompat.getColor(AppContextHolder.appContext(), R.color.global_primary))
                    setSpan(colorSpan, indexOf, query.length + indexOf, 33)
                }
                this
            }
        }
    }
}
