package app.feed

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.recyclerview.widget.RecyclerView
import app.binding.ToolbarBinding
import app.shorts.BlurTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.ixvoro.quick.browser.R

/**
 * Binds CategoryItem rows that carry news into the news card (ToolbarBinding) held by
 * NewsItemViewHolder.
 */
class NewsItemDelegate(val adapter: NewsAdapter) : BaseMultiItemAdapter.OnMultiItemAdapterListener<Any, RecyclerView.ViewHolder> {

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflated without attaching, since RecyclerView attaches the row itself; the news card's
        // views are those that NewsItemDelegate2 binds.
        return NewsItemViewHolder(ToolbarBinding.inflate(LayoutInflater.from(context), parent))
    }

    override fun onBind(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        val vh = holder as NewsItemViewHolder
        // A null item or one without news returns before any view is touched, so a recycled row
        // keeps its previous content.
        val news = (item as CategoryItem?)?.news ?: return

        // Fires every time the last position is bound, including rebinds, so the callback can run
        // more than once at the same end.
        if (position == adapter.itemCount - 1) {
            adapter.onEndReached?.invoke()
        }

        // Reset on each bind because the no-image branch below lowers it to 2 and views are
        // recycled.
        vh.binding.topCard.maxLines = 3
        vh.binding.topCard.text = news.headline

        // Out until the row has an excerpt view (item_news's tv_head row; the news card has none):
        /*
        // Excerpt followed by "..." and the append text in brand color
        val appendedText = adapter.context.getString(R.string.news_append_text)
        // A null content still yields "..." followed by the append text.
        val spanned = SpannableString("${news.content ?: ""}...$appendedText")
        // Takes the first match, so content that already holds the append text gets that earlier
        // copy colored.
        val start = spanned.indexOf(appendedText)
        if (start >= 0) {
            spanned.setSpan(
                ForegroundColorSpan(adapter.context.getColor(R.color.brand)),
                start, start + appendedText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        vh.binding.forward.text = spanned
        */

        // Media icon
        val mediaIcon = news.mediaIcon
        // A null or empty icon URL, or a throw from the load call, falls back to the placeholder
        // color.
        if (!mediaIcon.isNullOrEmpty()) {
            try {
                Glide.with(adapter.context).load(news.mediaIcon).into(vh.binding.logo)
            } catch (e: Throwable) { vh.binding.logo.setBackgroundResource(R.color.news_image_placeholder) }
        } else {
            Glide.with(adapter.context).clear(vh.binding.logo)
            vh.binding.logo.setImageDrawable(null)
            vh.binding.logo.setBackgroundResource(R.color.news_image_placeholder)
        }

        // Media name
        vh.binding.mediaName.text = news.mediaName

        // Time ago
        val timeAgo = " \u00b7 " + news.formatPublishTime(adapter.context)
        // The " · " prefix separates this text from the media name.
        vh.binding.publishTime.text = timeAgo

        // Headline
        vh.binding.topCard.setTextColor(ContextCompat.getColor(
            adapter.context, if (news.isRead) R.color.color_7f060451 else R.color.color_7f060450))
        // Media name
        vh.binding.mediaName.setTextColor(ContextCompat.getColor(
            adapter.context, if (news.isRead) R.color.color_7f060453 else R.color.color_7f060451))
        // Timestamp
        vh.binding.publishTime.setTextColor(ContextCompat.getColor(
            adapter.context, if (news.isRead) R.color.color_7f060453 else R.color.color_7f060451))

        // Media type flag
        when (news.getType2()) {
            // Only 3 and 4 show a type icon; every other value hides it.
            3 -> {
                vh.binding.menuIcon.setImageResource(R.drawable.drawable_7f08084a)
                vh.binding.menuIcon.visibility = View.VISIBLE
            }
            4 -> {
                vh.binding.menuIcon.setImageResource(R.drawable.drawable_7f080332)
                vh.binding.menuIcon.visibility = View.VISIBLE
            }
            else -> {
                vh.binding.menuIcon.visibility = View.GONE
            }
        }

        // Content image; an image ratio of at most 1 also shows the extra image view
        val preferredImgPath = news.preferredImgPath
        if (!preferredImgPath.isNullOrEmpty()) {
            vh.binding.avatar.visibility = View.VISIBLE
            val ratio = news.getImageRatio()
            // Wide images (ratio above 1, or no ratio) use ivPic alone; for example 1.5 takes this
            // branch, while 0.75 and 1.0 take the other.
            if (ratio == null || ratio > 1) {
                vh.binding.ratio169.visibility = View.GONE
                try {
                    Glide.with(adapter.context)
                        .load(news.preferredImgPath).centerCrop()
                        .placeholder(R.drawable.news_image_placeholder)
                        .error(R.drawable.news_image_placeholder)
                        .into(vh.binding.avatar)
                } catch (e: Throwable) { }
            } else {
                vh.binding.ratio169.visibility = View.VISIBLE
                // Cleared so a recycled row does not show the previous item's image here.
                vh.binding.ratio169.setImageDrawable(null)
                try {
                    Glide.with(adapter.context)
                        .load(news.preferredImgPath)
                        .placeholder(ColorDrawable(ContextCompat.getColor(adapter.context, R.color.news_image_placeholder)))
                        .error(ColorDrawable(ContextCompat.getColor(adapter.context, R.color.news_image_placeholder)))
                        .apply(RequestOptions.bitmapTransform(BlurTransformation()))
                        .into(vh.binding.avatar)
                } catch (e: Throwable) { }
                OneShotPreDrawListener.add(
                    vh.binding.ratio169,
                    RatioImageLoader(vh.binding.ratio169, vh.binding, ratio, adapter.context, news)
                )
            }
        } else {
            // With no image, types 3 and 4 keep ivPic visible; any other type hides it and limits
            // the headline to two lines.
            if (3 == news.getType2() || news.getType2() == 4) {
                vh.binding.avatar.visibility = View.VISIBLE
            } else {
                vh.binding.avatar.visibility = View.GONE
                vh.binding.topCard.maxLines = 2
            }
            // ivImageWh is hidden in every no-image case.
            vh.binding.ratio169.visibility = View.GONE
        }
    }
}
