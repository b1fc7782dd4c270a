package app.feed

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.binding.PlayerControlsBinding
import colors.ColorResolver
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import delegate.AdapterDelegate
import imageload.ImageOptions
import model.CategoryItem
import time.TimeFormatter
import transform.ImageTransformation
import views.ViewFinder
import viewtree.PreDrawRunner

/**
 * Binds CategoryItem rows that carry news into item_news views held by NewsViewHolder.
 */
class NewsItemDelegate(val adapter: NewsAdapter) : AdapterDelegate {

    override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
        // Inflated without attaching, since RecyclerView attaches the row itself.
        val view = LayoutInflater.from(context).inflate(R.layout.item_news, parent, false)
        // Each required child is looked up in turn; the first missing one is reported by its id
        var missingId = R.id.iv_image_wh
        val ivImageWh = ViewFinder.findChildViewById(R.id.iv_image_wh, view) as AppCompatImageView?
        if (ivImageWh != null) {
            missingId = R.id.iv_media_icon
            val ivMediaIcon = ViewFinder.findChildViewById(R.id.iv_media_icon, view) as ShapeableImageView?
            if (ivMediaIcon != null) {
                missingId = R.id.iv_pic
                val ivPic = ViewFinder.findChildViewById(R.id.iv_pic, view) as ShapeableImageView?
                if (ivPic != null) {
                    missingId = R.id.iv_type
                    val ivType = ViewFinder.findChildViewById(R.id.iv_type, view) as AppCompatImageView?
                    if (ivType != null) {
                        missingId = R.id.rl_pic
                        // rl_pic only has to exist; it is not kept in the binding.
                        if (ViewFinder.findChildViewById(R.id.rl_pic, view) as RelativeLayout? != null) {
                            missingId = R.id.tv_content
                            val tvContent = ViewFinder.findChildViewById(R.id.tv_content, view) as TextView?
                            if (tvContent != null) {
                                missingId = R.id.tv_head
                                val tvHead = ViewFinder.findChildViewById(R.id.tv_head, view) as TextView?
                                if (tvHead != null) {
                                    missingId = R.id.tv_time
                                    val tvTime = ViewFinder.findChildViewById(R.id.tv_time, view) as TextView?
                                    if (tvTime != null) {
                                        missingId = R.id.tv_title
                                        val tvTitle = ViewFinder.findChildViewById(R.id.tv_title, view) as TextView?
                                        if (tvTitle != null) {
                                            missingId = R.id.view_line
                                            val viewLine = ViewFinder.findChildViewById(R.id.view_line, view)
                                            if (viewLine != null) {
                                                // The root is cast to LinearLayout, so a layout with
                                                // another root type throws ClassCastException here.
                                                val b = PlayerControlsBinding(
                                                    view as LinearLayout, ivImageWh, ivMediaIcon, ivPic, ivType,
                                                    tvContent, tvHead, tvTime, tvTitle, viewLine
                                                )
                                                return NewsViewHolder(b)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId then holds that lookup's id.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        val vh = holder as NewsViewHolder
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
        vh.binding.fullscreen.maxLines = 3
        vh.binding.fullscreen.text = news.headline

        // Excerpt followed by "..." and the append text in brand color
        val appendedText = adapter.context().getString(R.string.news_append_text)
        // A null content still yields "..." followed by the append text.
        val spanned = SpannableString("${news.content ?: ""}...$appendedText")
        // Takes the first match, so content that already holds the append text gets that earlier
        // copy colored.
        val start = spanned.indexOf(appendedText)
        if (start >= 0) {
            spanned.setSpan(
                ForegroundColorSpan(adapter.context().getColor(R.color.brand)),
                start, start + appendedText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        vh.binding.forward.text = spanned

        // Media icon
        val mediaIcon = news.mediaIcon
        // A null or empty icon URL, or a throw from the load call, falls back to the placeholder
        // color.
        if (!mediaIcon.isNullOrEmpty()) {
            try {
                Glide.with(adapter.context()).load(news.mediaIcon).into(vh.binding.play)
            } catch (e: Throwable) { vh.binding.play.setBackgroundResource(R.color.image_placeholder) }
        } else {
            vh.binding.play.setBackgroundResource(R.color.image_placeholder)
        }

        // Media name
        vh.binding.position.text = news.mediaName

        // Time ago
        val timeAgo = " \u00b7 " + TimeFormatter.formatTimeAgo(news.publishTime, adapter.context())
        // The " · " prefix separates this text from the media name.
        vh.binding.timeBar.text = timeAgo

        // Headline
        vh.binding.fullscreen.setTextColor(ColorResolver.getColor(
            adapter.context(), if (news.isRead) R.color.gray else R.color.black))
        // Media name
        vh.binding.position.setTextColor(ColorResolver.getColor(
            adapter.context(), if (news.isRead) R.color.gray_light else R.color.gray))
        // Timestamp
        vh.binding.timeBar.setTextColor(ColorResolver.getColor(
            adapter.context(), if (news.isRead) R.color.gray_light else R.color.gray))

        // Media type flag
        when (news.type2) {
            // Only 3 and 4 show a type icon; every other value hides it.
            3 -> {
                vh.binding.ivType.setImageResource(R.drawable.ic_headphones)
                vh.binding.ivType.visibility = View.VISIBLE
            }
            4 -> {
                vh.binding.ivType.setImageResource(R.drawable.ic_play_icon_video)
                vh.binding.ivType.visibility = View.VISIBLE
            }
            else -> {
                vh.binding.ivType.visibility = View.GONE
            }
        }

        // Content image; an image ratio of at most 1 also shows the extra image view
        val preferredImgPath = news.preferredImgPath
        if (!preferredImgPath.isNullOrEmpty()) {
            vh.binding.ivPic.visibility = View.VISIBLE
            val ratio = news.imageRatio
            // Wide images (ratio above 1, or no ratio) use ivPic alone; for example 1.5 takes this
            // branch, while 0.75 and 1.0 take the other.
            if (ratio == null || ratio > 1) {
                vh.binding.ivImageWh.visibility = View.GONE
                try {
                    Glide.with(adapter.context())
                        .load(news.preferredImgPath).c()
                        .n(R.drawable.news_error)
                        .h(R.drawable.news_error)
                        .into(vh.binding.ivPic)
                } catch (e: Throwable) { }
            } else {
                vh.binding.ivImageWh.visibility = View.VISIBLE
                // Cleared so a recycled row does not show the previous item's image here.
                vh.binding.ivImageWh.setImageDrawable(null)
                try {
                    Glide.with(adapter.context())
                        .load(news.preferredImgPath)
                        .o(ColorDrawable(ColorResolver.getColor(adapter.context(), R.color.image_placeholder)))
                        .i(ColorDrawable(ColorResolver.getColor(adapter.context(), R.color.image_placeholder)))
                        .b(ImageOptions.bitmapTransform(ImageTransformation()))
                        .into(vh.binding.ivPic)
                } catch (e: Throwable) { }
                PreDrawRunner.add(
                    vh.binding.ivImageWh,
                    com.tradplus.crosspro.manager.c_2(vh.binding.ivImageWh, vh.binding, ratio, adapter, news, 6)
                )
            }
        } else {
            // With no image, types 3 and 4 keep ivPic visible; any other type hides it and limits
            // the headline to two lines.
            if (3 == news.type2 || news.type2 == 4) {
                vh.binding.ivPic.visibility = View.VISIBLE
            } else {
                vh.binding.ivPic.visibility = View.GONE
                vh.binding.fullscreen.maxLines = 2
            }
            // ivImageWh is hidden in every no-image case.
            vh.binding.ivImageWh.visibility = View.GONE
        }
    }
}
