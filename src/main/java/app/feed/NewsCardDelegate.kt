/*
 * Binds a NewsItem's news into a card row built from ToolbarBinding: headline, source icon and
 * name, publish time, read-state colors, a type icon and an image. The image takes one of two
 * layouts: an image with ratio at most 1.0 is shown blurred in avatar while RatioImageLoader fills
 * ratio169 once it is laid out, and any other image is center-cropped into avatar. The divider is
 * hidden only at the second-to-last adapter position.
 */
package app.feed

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseMultiItemAdapter
import androidx.core.content.ContextCompat
import androidx.core.view.OneShotPreDrawListener
import app.binding.ToolbarBinding
import app.news.NewsItem
import app.shorts.BlurTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixvoro.quick.browser.R

class NewsCardDelegate(private val adapter: NewsFeedAdapter) : BaseMultiItemAdapter.OnMultiItemAdapterListener<Any, RecyclerView.ViewHolder> {

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ToolbarBinding.inflate(LayoutInflater.from(context), parent)
        return NewsCardViewHolder(binding)
    }

    override fun onBind(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        val binding = (holder as NewsCardViewHolder).binding
        val newsItem = item as NewsItem?
        val news = newsItem?.news

        // A null item or null news skips all content binding, so a reused holder keeps the
        // previous card's content; only the divider is updated.
        if (news != null) {
            val context = adapter.context

            // Reset on every bind because the no-image branch lowers it to 2 and holders are
            // reused.
            binding.topCard.maxLines = 3
            binding.topCard.text = news.headline
            if (!news.mediaIcon.isNullOrEmpty()) {
                Glide.with(context).load(news.mediaIcon).into(binding.logo)
            } else {
                // Clearing cancels any pending Glide load for a reused holder, so an earlier icon
                // cannot arrive after the placeholder color is set.
                Glide.with(context).clear(binding.logo)
                binding.logo.setBackgroundResource(R.color.news_image_placeholder)
            }
            binding.mediaName.text = news.mediaName
            binding.publishTime.text = " · ${news.formatPublishTime(context)}"

            // Read items shift colors: the headline takes the color that unread source and time
            // use, and source and time take a third color.
            binding.topCard.setTextColor(ContextCompat.getColor(context, if (news.isRead) R.color.color_7f060451 else R.color.color_7f060450))
            binding.mediaName.setTextColor(ContextCompat.getColor(context, if (news.isRead) R.color.color_7f060453 else R.color.color_7f060451))
            binding.publishTime.setTextColor(ContextCompat.getColor(context, if (news.isRead) R.color.color_7f060453 else R.color.color_7f060451))

            // Only types 3 and 4 show menuIcon, each with its own drawable; any other value hides
            // it.
            when (news.getType2()) {
                3 -> {
                    binding.menuIcon.setImageResource(R.drawable.drawable_7f08084a)
                    binding.menuIcon.visibility = View.VISIBLE
                }
                4 -> {
                    binding.menuIcon.setImageResource(R.drawable.drawable_7f080332)
                    binding.menuIcon.visibility = View.VISIBLE
                }
                else -> {
                    binding.menuIcon.visibility = View.GONE
                }
            }

            val imgPath = news.preferredImgPath
            if (!imgPath.isNullOrEmpty()) {
                binding.avatar.visibility = View.VISIBLE
                val ratio = news.getImageRatio()
                // A ratio of 0.75 or 1.0 takes this branch, while null or 1.5 takes the
                // center-crop one; NaN also lands here, because the test is !(ratio > 1.0f).
                if (ratio != null && !(ratio > 1.0f)) {
                    binding.ratio169.visibility = View.VISIBLE
                    // Emptied first so a reused holder does not show the previous image before
                    // RatioImageLoader runs.
                    binding.ratio169.setImageDrawable(null)
                    Glide.with(context)
                        .load(news.preferredImgPath)
                        .placeholder(ColorDrawable(ContextCompat.getColor(context, R.color.news_image_placeholder)))
                        .error(ColorDrawable(ContextCompat.getColor(context, R.color.news_image_placeholder)))
                        .apply(RequestOptions.bitmapTransform(BlurTransformation()))
                        .into(binding.avatar)
                    // RatioImageLoader runs once, just before ratio169's next draw, when layout
                    // has given it a size; the listener removes itself after that call.
                    OneShotPreDrawListener.add(
                        binding.ratio169,
                        RatioImageLoader(binding.ratio169, binding, ratio, adapter.context, news)
                    )
                } else {
                    binding.ratio169.visibility = View.GONE
                    Glide.with(context)
                        .load(news.preferredImgPath)
                        .centerCrop()
                        .placeholder(R.drawable.news_image_placeholder)
                        .error(R.drawable.news_image_placeholder)
                        .into(binding.avatar)
                }
            } else {
                // Without an image, types 3 and 4 keep avatar visible; all other types hide it and
                // let the headline use two lines.
                if (3 == news.getType2() || news.getType2() == 4)
                    binding.avatar.visibility = View.VISIBLE
                else {
                    binding.avatar.visibility = View.GONE
                    binding.topCard.maxLines = 2
                }
                binding.ratio169.visibility = View.GONE
            }
        }
        // For example, with 12 items position 10 hides its divider and every other position shows
        // one.
        binding.divider.visibility = if (holder.bindingAdapterPosition == adapter.itemCount - 2) View.GONE else View.VISIBLE
    }
}
