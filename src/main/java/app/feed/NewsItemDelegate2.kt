package app.feed

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.adapter.AdapterDelegate
import app.binding.ToolbarBinding
import app.browser.News
import app.compat.ColorResolver
import app.image.ImageOptions
import app.time.TimeFormatter
import app.transform.ImageTransformation
import app.view.PreDrawActions
import com.bumptech.glide.Glide

/**
 * Same card layout as NewsCardDelegate, but for News items and this adapter. Each Glide call is
 * wrapped, so a failed load leaves the rest of the row bound.
 */
class NewsItemDelegate2(private val adapter: NewsAdAdapter) : AdapterDelegate {

    override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = ToolbarBinding.inflate(LayoutInflater.from(context), parent)
        return NewsItemViewHolder(binding)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        val binding = (holder as NewsItemViewHolder).binding
        // Non-null cast: a null item throws here, whereas NewsCardDelegate skips nulls.
        val news = item as News

        // Notify the loader once the last item is bound.
        if (position == adapter.itemCount - 1) {
            // Runs on every bind of the final position, including rebinds, so the loader must
            // tolerate repeated calls. A null loader is skipped.
            adapter.loader?.invoke()
        }

        // Reset each bind because the no-image branch may have set 2 lines on this recycled
        // holder.
        binding.topCard.maxLines = 3
        binding.topCard.text = news.headline
        if (!news.mediaIcon.isNullOrEmpty()) {
            // If Glide throws, for example for a destroyed activity, the logo falls back to the
            // plain colour.
            try {
                Glide.with(adapter.getContext()).load(news.mediaIcon).into(binding.logo)
            } catch (e: Throwable) {
                binding.logo.setBackgroundResource(R.color.v2)
            }
        } else {
            binding.logo.setBackgroundResource(R.color.v2)
        }
        binding.mediaName.text = news.mediaName
        binding.publishTime.text = " · ${TimeFormatter.format(news.publishTime, adapter.getContext())}"

        // Read state picks the colour pair. It is set every bind so recycled rows don't keep the
        // previous item's colours.
        binding.topCard.setTextColor(ColorResolver.getColor(adapter.getContext(), if (news.read) R.color.wm else R.color.wl))
        binding.mediaName.setTextColor(ColorResolver.getColor(adapter.getContext(), if (news.read) R.color.wo else R.color.wm))
        binding.publishTime.setTextColor(ColorResolver.getColor(adapter.getContext(), if (news.read) R.color.wo else R.color.wm))

        // Only type2 values 3 and 4 show the menu icon. Any other value hides it.
        when (news.type2) {
            3 -> {
                binding.menuIcon.setImageResource(R.drawable.v_4)
                binding.menuIcon.visibility = View.VISIBLE
            }
            4 -> {
                binding.menuIcon.setImageResource(R.drawable.v_3)
                binding.menuIcon.visibility = View.VISIBLE
            }
            else -> {
                binding.menuIcon.visibility = View.GONE
            }
        }

        val imgPath = news.getPreferredImgPath()
        if (!imgPath.isNullOrEmpty()) {
            binding.avatar.visibility = View.VISIBLE
            val ratio = news.imageRatio
            // A non-null ratio of 1.0 or less takes this branch. For example, 1.0 lands here,
            // while 1.5 or null uses the plain load.
            if (ratio != null && !(ratio > 1.0f)) {
                binding.ratio169.visibility = View.VISIBLE
                // Cleared first so the previous item's image does not linger in ratio169.
                binding.ratio169.setImageDrawable(null)
                try {
                    Glide.with(adapter.getContext())
                        .load(news.getPreferredImgPath())
                        .o(ColorDrawable(ColorResolver.getColor(adapter.getContext(), R.color.v2)))
                        .i(ColorDrawable(ColorResolver.getColor(adapter.getContext(), R.color.v2)))
                        .b(ImageOptions.withTransformation(ImageTransformation()))
                        .into(binding.avatar)
                } catch (e: Throwable) {}
                // Passes 4 where NewsCardDelegate passes 3, along with this adapter and item.
                PreDrawActions.add(
                    binding.ratio169,
                    com.tradplus.crosspro.manager.c_2(binding.ratio169, binding, ratio, adapter, news, 4)
                )
            } else {
                binding.ratio169.visibility = View.GONE
                try {
                    Glide.with(adapter.getContext())
                        .load(news.getPreferredImgPath())
                        .c()
                        .n(R.drawable.v1)
                        .h(R.drawable.v1)
                        .into(binding.avatar)
                } catch (e: Throwable) {}
            }
        } else {
            // Without an image, types 3 and 4 keep the avatar visible. Other types hide it and
            // shorten the headline to 2 lines.
            if (3 == news.type2 || news.type2 == 4) {
                binding.avatar.visibility = View.VISIBLE
            } else {
                binding.avatar.visibility = View.GONE
                binding.topCard.maxLines = 2
            }
            binding.ratio169.visibility = View.GONE
        }
    }
}
