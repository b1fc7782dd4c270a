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
import app.compat.ColorResolver
import app.image.ImageOptions
import app.news.NewsItem
import app.time.TimeFormatter
import app.transform.ImageTransformation
import app.view.PreDrawActions
import com.bumptech.glide.Glide

/**
 * Binds news cards of type 11. The context comes from the adapter, so the adapter must have one
 * before any bind.
 */
class NewsCardDelegate(private val adapter: NewsFeedAdapter) : AdapterDelegate {

    override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = ToolbarBinding.inflate(LayoutInflater.from(context), parent)
        return NewsCardViewHolder(binding)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        val binding = (holder as NewsCardViewHolder).binding
        val newsItem = item as NewsItem?
        val news = newsItem?.news

        if (news != null) {
            val context = adapter.getContext()

            // Reset to 3 on every bind because a recycled holder may still carry the 2-line limit
            // set below for cards without an image.
            binding.topCard.maxLines = 3
            binding.topCard.text = news.headline
            if (!news.mediaIcon.isNullOrEmpty()) {
                Glide.with(context).load(news.mediaIcon).into(binding.logo)
            } else {
                // With a null or empty icon, the logo gets a plain colour background instead of a
                // loaded image.
                binding.logo.setBackgroundResource(R.color.v2)
            }
            binding.mediaName.text = news.mediaName
            binding.publishTime.text = " · ${TimeFormatter.format(news.publishTime, context)}"

            // Read items get a different colour pair. Every bind recolours all three views so a
            // recycled row never keeps the previous item's read state.
            binding.topCard.setTextColor(ColorResolver.getColor(context, if (news.read) R.color.wm else R.color.wl))
            binding.mediaName.setTextColor(ColorResolver.getColor(context, if (news.read) R.color.wo else R.color.wm))
            binding.publishTime.setTextColor(ColorResolver.getColor(context, if (news.read) R.color.wo else R.color.wm))

            // Only type2 values 3 and 4 show the menu icon, each with its own drawable. Any other
            // value hides it.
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
                // while 1.5 or null uses the plain load below.
                if (ratio != null && !(ratio > 1.0f)) {
                    binding.ratio169.visibility = View.VISIBLE
                    // Cleared first so a recycled holder does not show the previous item's image
                    // in ratio169.
                    binding.ratio169.setImageDrawable(null)
                    Glide.with(context)
                        .load(news.getPreferredImgPath())
                        .o(ColorDrawable(ColorResolver.getColor(context, R.color.v2)))
                        .i(ColorDrawable(ColorResolver.getColor(context, R.color.v2)))
                        .b(ImageOptions.withTransformation(ImageTransformation()))
                        .into(binding.avatar)
                    // Queued against ratio169 with this item's ratio. This delegate passes 3 where
                    // NewsItemDelegate2 passes 4.
                    PreDrawActions.add(
                        binding.ratio169,
                        com.tradplus.crosspro.manager.c_2(binding.ratio169, binding, ratio, adapter, news, 3)
                    )
                } else {
                    binding.ratio169.visibility = View.GONE
                    Glide.with(context)
                        .load(news.getPreferredImgPath())
                        .c()
                        .n(R.drawable.v1)
                        .h(R.drawable.v1)
                        .into(binding.avatar)
                }
            } else {
                // Without an image, types 3 and 4 still keep the avatar visible. Every other type
                // hides it and limits the headline to 2 lines.
                if (3 == news.type2 || news.type2 == 4)
                    binding.avatar.visibility = View.VISIBLE
                else {
                    binding.avatar.visibility = View.GONE
                    binding.topCard.maxLines = 2
                }
                binding.ratio169.visibility = View.GONE
            }
        }
        // Runs even when news is null. The divider is hidden only at itemCount - 2; for example,
        // with 10 items only position 8 loses it.
        binding.divider.visibility = if (holder.bindingAdapterPosition == adapter.itemCount - 2) View.GONE else View.VISIBLE
    }
}
