package app.feed

import C3.PanelBinding
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import t4.CategoryItem

/**
 * Binds a CategoryItem's news title, subtitle, time, icon, type badge and picture into a
 * PanelBinding.
 */
class NewsImageDelegate(val owner: NewsAdapter) : P5.b_2 {
    override fun a(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
        return GridViewHolder(
            PanelBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
        )
    }
    override fun b(holder: RecyclerView.ViewHolder, index: Int, data: Any?) {
        with(holder as GridViewHolder) {
            // Null data returns early, so a recycled holder keeps its previous content.
            val item = data as CategoryItem? ?: return
            with(binding) {
                this.sixth.text = item.news?.getTitle()
                this.fifth.text = item.news?.getSubtitle()
                val timeText: String? = item.news?.getTimeText(owner.i())
                this.seventh.text = timeText
                val iconUrl: String? = item.news?.getIconUrl()
                // With no icon URL, the icon gets a background resource instead of a loaded image.
                if (!iconUrl.isNullOrEmpty()) {
                    com.bumptech.glide.b_2.d(owner.i())
                        .o(item.news?.getIconUrl())
                        .G(this.second)
                } else {
                    this.second
                        .setBackgroundResource(2131099792)
                }
                // Only types 3 and 4 show a badge. All other types hide it so recycled rows do not
                // keep a stale badge.
                when (item.type) {
                    3 -> {
                        binding.ivType.setImageResource(2131232842)
                        binding.ivType.visibility = View.VISIBLE
                    }
                    4 -> {
                        binding.ivType.setImageResource(2131231538)
                        binding.ivType.visibility = View.VISIBLE
                    }
                    else -> {
                        binding.ivType.visibility = View.GONE
                    }
                }
                val iv: String? = item.news?.getImageUrl()
                if (!android.text.TextUtils.isEmpty(iv)) {
                    binding.ivPic.visibility = View.VISIBLE
                    val conf: Float? = item.news?.getImageRatio()
                    // A missing ratio or one above 1 loads straight into ivPic. A ratio of 1 or
                    // less also shows ivImageWh, sized from that ratio.
                    if (conf == null || conf > 1.0f) {
                        binding.ivImageWh.visibility = View.GONE
                        // Load failures are ignored and the row keeps its placeholder.
                        try {
                            com.bumptech.glide.b_2.d(owner.i())
                                .o(item.news?.getImageUrl())
                                .c()
                                .n(2131232266)
                                .h(2131232266)
                                .G(ivPic)
                        } catch (e: Throwable) {
                        }
                    } else {
                        binding.ivImageWh.visibility = View.VISIBLE
                        // Clears the old drawable so a recycled row does not flash the previous
                        // picture before the new load.
                        binding.ivImageWh.setImageDrawable(null)
                        try {
                            com.bumptech.glide.b_2.d(owner.i())
                                .o(item.news?.getImageUrl())
                                .o(ColorDrawable(h0.b_2.a(owner.i(), 2131099792)))
                                .i(ColorDrawable(h0.b_2.a(owner.i(), 2131099792)))
                                .b(s5.g_2.B(yc.b_2()))
                                .G(ivPic)
                        } catch (e: Throwable) {
                        }
                        // Once laid out, size the foreground image by the picture's ratio and load it
                        t0.y_2.a(binding.ivImageWh) {
                            val params = binding.ivImageWh.layoutParams
                            // Width is ivPic height times the ratio. For example, a height of 300
                            // px with ratio 0.75 gives a width of 225 px.
                            params.width = (binding.ivPic.height * conf).toInt()
                            binding.ivImageWh.layoutParams = params
                            com.bumptech.glide.b_2.d(owner.i())
                                .o(item.news?.getImageUrl())
                                .G(binding.ivImageWh)
                        }
                    }
                } else {
                    // Missing news counts as media type 1. Types 3 and 4 keep ivPic visible even
                    // without an image URL.
                    val mediaTypeCode: Int = item.news?.getMediaType() ?: 1
                    if (3 == mediaTypeCode || mediaTypeCode == 4) {
                        binding.ivPic.visibility = View.VISIBLE
                    } else {
                        binding.ivPic.visibility = View.GONE
                    }
                    binding.ivImageWh.visibility = View.GONE
                }
            }
        }
    }
}
