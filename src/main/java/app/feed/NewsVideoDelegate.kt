/*
 * Binds a CategoryItem's news into a text row. The row has a YouTube block shown only for YouTube
 * videos, a more button, the content text, and a footer line with one clickable, colored phrase.
 * Both click targets and the span pass item.news to the adapter's onItemLongClick callback.
 */
package app.feed

import app.binding.NewsTextBinding
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.click.ClickBinder
import com.chad.library.adapter4.BaseMultiItemAdapter

class NewsVideoDelegate(val owner: NewsAdapter) : BaseMultiItemAdapter.OnMultiItemAdapterListener<Any, RecyclerView.ViewHolder> {
  override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return ConstraintViewHolder(NewsTextBinding.inflate(LayoutInflater.from(context), parent, false))
  }
  override fun onBind(holder: RecyclerView.ViewHolder, index: Int, data: Any?) {
    with(holder as ConstraintViewHolder) {
      val item = data as CategoryItem? ?: return
      with(binding) {
        // Resetting to GONE first keeps a recycled holder from showing an earlier row's YouTube
        // block.
        this.clYoutube.visibility = View.GONE
          if(item.news?.isYoutubeVideo == true){
              this.clYoutube.visibility = View.VISIBLE
          }
        ClickBinder.bindClick(
          NewsClickListener(owner, item, 0),
          this.clYoutube
        )
        ClickBinder.bindClick(
          NewsClickListener(owner, item, 1),
          this.tvMore
        )
        this.action.text = item.news?.content

        val string = SpannableString(owner.context.getString(2131952510))
          val typeString = owner.context.getString(2131952511)
          // When the sentence does not contain the phrase, indexOf returns -1 and the footer shows
          // plain text without spans.
          val startTypeString = string.indexOf(typeString, 0, false)
          if (startTypeString >= 0) {
              val endTypeString = startTypeString + typeString.length
              string.setSpan(
                  ForegroundColorSpan(
                      owner.context.getColor(2131099780)
                  ), startTypeString, endTypeString,
                  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
              )
              string.setSpan(
                  NewsLinkSpan(owner, item),
                  startTypeString,
                  endTypeString,
                  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
              )
          }
        this.divider.text = string
        // LinkMovementMethod lets NewsLinkSpan receive taps; without it the span would only draw
        // its color.
        this.divider.movementMethod = LinkMovementMethod.getInstance()

      }
    }
  }
}
