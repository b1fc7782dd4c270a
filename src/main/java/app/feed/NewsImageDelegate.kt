/*
 * Binds a CategoryItem's news into a card: text fields, a media icon, a type badge and a picture
 * laid out by its ratio. onCreate wraps each inflated card in a NewsItemViewHolder and onBind
 * casts holders back to that type. Every branch sets the visibility of each view it toggles,
 * because recycled holders keep what the previous row set. Wide pictures are center-cropped into
 * avatar. Narrower ones get a blurred copy in avatar and a sharp copy in ratio169, sized after
 * layout.
 */
package app.feed

import app.binding.ToolbarBinding
import androidx.core.content.ContextCompat
import androidx.core.view.OneShotPreDrawListener
import app.shorts.BlurTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter4.BaseMultiItemAdapter
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Binds a CategoryItem's news title, subtitle, time, icon, type badge and picture into the news
 * card (ToolbarBinding).
 */
class NewsImageDelegate(val owner: NewsAdapter) : BaseMultiItemAdapter.OnMultiItemAdapterListener<Any, RecyclerView.ViewHolder> {
    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return NewsItemViewHolder(
            ToolbarBinding.inflate(
                LayoutInflater.from(context),
                parent
            )
        )
    }
    override fun onBind(holder: RecyclerView.ViewHolder, index: Int, data: Any?) {
        with(holder as NewsItemViewHolder) {
            // A null item leaves the holder as the previous row bound it.
            val item = data as CategoryItem? ?: return
            with(binding) {
                this.topCard.text = item.news?.headline
                this.mediaName.text = item.news?.mediaName
                val timeText: String? = item.news?.formatPublishTime(owner.context)
                this.publishTime.text = timeText
                val iconUrl: String? = item.news?.mediaIcon
                if (!iconUrl.isNullOrEmpty()) {
                    Glide.with(owner.context)
                        .load(item.news?.mediaIcon)
                        .into(this.logo)
                } else {
                    // Clearing cancels any pending Glide load into logo, so a recycled row does
                    // not later show the previous row's icon.
                    Glide.with(owner.context).clear(this.logo)
                    this.logo
                        .setBackgroundResource(2131099792)
                }
                // Types 3 and 4 each show their own badge image; any other type hides the badge.
                when (item.type) {
                    3 -> {
                        binding.menuIcon.setImageResource(2131232842)
                        binding.menuIcon.visibility = View.VISIBLE
                    }
                    4 -> {
                        binding.menuIcon.setImageResource(2131231538)
                        binding.menuIcon.visibility = View.VISIBLE
                    }
                    else -> {
                        binding.menuIcon.visibility = View.GONE
                    }
                }
                val iv: String? = item.news?.preferredImgPath
                if (!android.text.TextUtils.isEmpty(iv)) {
                    binding.avatar.visibility = View.VISIBLE
                    val conf: Float? = item.news?.getImageRatio()
                    // The ratio is used as width over height, as the width set below shows. Null,
                    // or above 1, gives one center-cropped picture: 1.78 takes this branch, while
                    // 0.75 takes the blurred one.
                    if (conf == null || conf > 1.0f) {
                        binding.ratio169.visibility = View.GONE
                        try {
                            Glide.with(owner.context)
                                .load(item.news?.preferredImgPath)
                                .centerCrop()
                                .placeholder(2131232266)
                                .error(2131232266)
                                .into(avatar)
                        } catch (e: Throwable) {
                        }
                    } else {
                        binding.ratio169.visibility = View.VISIBLE
                        // Drops the previous row's drawable so it is not shown while the new one
                        // waits for layout.
                        binding.ratio169.setImageDrawable(null)
                        try {
                            Glide.with(owner.context)
                                .load(item.news?.preferredImgPath)
                                .placeholder(ColorDrawable(ContextCompat.getColor(owner.context, 2131099792)))
                                .error(ColorDrawable(ContextCompat.getColor(owner.context, 2131099792)))
                                .apply(RequestOptions.bitmapTransform(BlurTransformation()))
                                .into(avatar)
                        } catch (e: Throwable) {
                        }
                        // Once laid out, size the foreground image by the picture's ratio and load it
                        OneShotPreDrawListener.add(binding.ratio169) {
                            val params = binding.ratio169.layoutParams
                            // The width is the avatar's laid-out height times the ratio, for
                            // example 400 px * 0.75 = 300 px; the height is only valid after
                            // layout, hence the pre-draw listener.
                            params.width = (binding.avatar.height * conf).toInt()
                            binding.ratio169.layoutParams = params
                            Glide.with(owner.context)
                                .load(item.news?.preferredImgPath)
                                .into(binding.ratio169)
                        }
                    }
                } else {
                    // Without a picture, a missing type code counts as 1; codes 3 and 4 still keep
                    // avatar visible, and every other code hides it.
                    val mediaTypeCode: Int = item.news?.getType2() ?: 1
                    if (3 == mediaTypeCode || mediaTypeCode == 4) {
                        binding.avatar.visibility = View.VISIBLE
                    } else {
                        binding.avatar.visibility = View.GONE
                    }
                    binding.ratio169.visibility = View.GONE
                }
            }
        }
    }
}
