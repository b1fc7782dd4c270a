/*
 * Binds a News item into a ToolbarBinding row for NewsAdAdapter: headline, source icon and name,
 * publish time, read-state colors, a type icon and one of two image layouts. Binding the last
 * adapter position calls the adapter's loader, so reaching the end of the list triggers it. Each
 * Glide call is wrapped so that an exception thrown while starting a load leaves the placeholder
 * in place.
 */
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
import app.browser.News
import app.shorts.BlurTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.ixvoro.quick.browser.R

class NewsItemDelegate2(private val adapter: NewsAdAdapter) :
    BaseMultiItemAdapter.OnMultiItemAdapterListener<Any, RecyclerView.ViewHolder> {

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ToolbarBinding.inflate(LayoutInflater.from(context), parent)
        return NewsItemViewHolder(binding)
    }

    override fun onBind(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        val binding = (holder as NewsItemViewHolder).binding
        // Non-null cast: a null item or one of another type throws here, before any view is
        // touched.
        val news = item as News

        // Notify the loader once the last item is bound.
        if (position == adapter.itemCount - 1) {
            // This fires on every bind of the last position, rebinds included; with 20 items that
            // is position 19 each time it is bound.
            adapter.loader?.invoke()
        }

        // Reset on every bind because the no-image branch lowers it to 2 and holders are reused.
        binding.topCard.maxLines = 3
        binding.topCard.text = news.headline
        if (!news.mediaIcon.isNullOrEmpty()) {
            try {
                Glide.with(adapter.context).load(news.mediaIcon).into(binding.logo)
            } catch (e: Throwable) {
                // Only exceptions thrown while the load is being started land here; a download
                // that fails later does not.
                binding.logo.setBackgroundResource(R.color.news_image_placeholder)
            }
        } else {
            // Clearing cancels any pending load for a reused holder before the placeholder color
            // is set.
            Glide.with(adapter.context).clear(binding.logo)
            binding.logo.setBackgroundResource(R.color.news_image_placeholder)
        }
        binding.mediaName.text = news.mediaName
        binding.publishTime.text = " · ${news.formatPublishTime(adapter.context)}"

        // Read items shift colors: the headline takes the color that unread source and time use,
        // and source and time take a third color.
        binding.topCard.setTextColor(ContextCompat.getColor(adapter.context, if (news.isRead) R.color.color_7f060451 else R.color.color_7f060450))
        binding.mediaName.setTextColor(ContextCompat.getColor(adapter.context, if (news.isRead) R.color.color_7f060453 else R.color.color_7f060451))
        binding.publishTime.setTextColor(ContextCompat.getColor(adapter.context, if (news.isRead) R.color.color_7f060453 else R.color.color_7f060451))

        // Only types 3 and 4 show menuIcon, each with its own drawable; any other value hides it.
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
            // A ratio of 0.75 or 1.0 takes this branch, while null or 1.5 takes the center-crop
            // one; NaN also lands here, because the test is !(ratio > 1.0f).
            if (ratio != null && !(ratio > 1.0f)) {
                binding.ratio169.visibility = View.VISIBLE
                // Emptied first so a reused holder does not show the previous image before
                // RatioImageLoader runs.
                binding.ratio169.setImageDrawable(null)
                try {
                    Glide.with(adapter.context)
                        .load(news.preferredImgPath)
                        .placeholder(ColorDrawable(ContextCompat.getColor(adapter.context, R.color.news_image_placeholder)))
                        .error(ColorDrawable(ContextCompat.getColor(adapter.context, R.color.news_image_placeholder)))
                        .apply(RequestOptions.bitmapTransform(BlurTransformation()))
                        .into(binding.avatar)
                } catch (e: Throwable) {}
                // RatioImageLoader runs once, just before ratio169's next draw, when layout has
                // given it a size; the listener removes itself afterward.
                OneShotPreDrawListener.add(
                    binding.ratio169,
                    RatioImageLoader(binding.ratio169, binding, ratio, adapter.context, news)
                )
            } else {
                binding.ratio169.visibility = View.GONE
                try {
                    Glide.with(adapter.context)
                        .load(news.preferredImgPath)
                        .centerCrop()
                        .placeholder(R.drawable.news_image_placeholder)
                        .error(R.drawable.news_image_placeholder)
                        .into(binding.avatar)
                } catch (e: Throwable) {}
            }
        } else {
            // Without an image, types 3 and 4 keep avatar visible; all other types hide it and let
            // the headline use two lines.
            if (3 == news.getType2() || news.getType2() == 4) {
                binding.avatar.visibility = View.VISIBLE
            } else {
                binding.avatar.visibility = View.GONE
                binding.topCard.maxLines = 2
            }
            binding.ratio169.visibility = View.GONE
        }
    }
}
