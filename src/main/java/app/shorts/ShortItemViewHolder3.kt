/*
 * Binds one ShortVideoItem into a ProfileCardBinding row of the shorts pager. bindItem loads the
 * source icon, the picture and the cover through Glide. It then observes the holder's own
 * EventLiveData fields and the item's like and count data through ItemStateObserver codes, and
 * wires taps and clicks to ShortItemActions. Subclasses implement the playback hooks, which drive
 * the state fields. unbind clears the images, resets cover and loading state, then calls
 * onRecycle. The item is held only weakly, so currentItem can return null.
 */
package app.shorts

import androidx.viewbinding.ViewBinding
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.OneShotPreDrawListener
import app.adapter.AdapterItem
import app.binding.ProfileCardBinding
import com.bumptech.glide.request.RequestOptions
import app.browser.callbacks.BrowserActionFunction
import app.click.ClickBinder.bindClick
import app.dialog2.EventLiveData
import app.dialog2.TouchGestureHandler
import com.ixvoro.quick.browser.R
import com.bumptech.glide.Glide
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.lang.ref.WeakReference

/**
 * Base ViewHolder for short video items; playback hooks are left to subclasses.
 */
abstract class ShortItemViewHolder3(binding: ViewBinding) : AdapterItem<ViewBinding>(binding) {

    abstract override val binding: ProfileCardBinding
    /**
     * Null before the first bind; currentItem also yields null once the item has been collected.
     */
    private var item: WeakReference<ShortVideoItem>? = null


    // UI model
    val coverVisible = EventLiveData<Boolean>(true)   // cover/thumbnail shown
    val loadingState = EventLiveData<Boolean>(true)   // spinner shown
    val infoVisible  = EventLiveData<Boolean>()  // overlay info visible
    var autoPlay: Boolean = true

    val playingState = EventLiveData<Boolean>(false)
    /**
     * Read by updateSeekBar as the paused flag (true selects the active drawables) and observed
     * with ItemStateObserver code 5.
     */
    val progressState = EventLiveData<Boolean>(true)
    /**
     * Resolved once per holder; used as the placeholder, the error drawable and the fallback
     * background for the source icon and the blurred picture.
     */
    val placeholderColor: Int = ContextCompat.getColor(itemView.context, R.color.black_overlay_bg)

    /** Switches the seek bar between its two drawable styles. */
    fun applySeekBarStyle(paused: Boolean) {
        binding.apply {
            if (paused) {
                seek.progressDrawable =
                    itemView.context.getDrawable(R.drawable.drawable_progress_active)
                seek.thumb =
                    itemView.context.getDrawable(R.drawable.progress_thumb_active)
            } else {
                seek.progressDrawable =
                    itemView.context.getDrawable(R.drawable.drawable_progress)
                seek.thumb =
                    itemView.context.getDrawable(R.drawable.progress_thumb)
            }
        }
    }

    /** Bind standard UI observers and listeners for each ViewHolder. */
    override fun bind(item: Any) = bindItem(item as ShortVideoItem)

    open fun bindItem(item: ShortVideoItem) {
        this.item = WeakReference(item)
        // --- media source icon ---
        val avatar = binding.ivMediaSource
        val logoUrl = item.entity.mediaIcon
        val pc = placeholderColor
        // Clearing the request stops a recycled view from showing the previous item's icon when
        // this item has none.
        if (logoUrl.isNullOrEmpty()) {
            Glide.with(avatar).clear(avatar)
            avatar.setBackgroundColor(pc)
        } else {
            try {
                Glide.with(avatar)
                    .load(item.entity.mediaIcon)
                    .placeholder(ColorDrawable(pc))
                    .error(ColorDrawable(pc))
                    .into(avatar)
            } catch (e: Throwable) {
                // A synchronous throw from Glide leaves the plain placeholder background.
                avatar.setBackgroundColor(pc)
            }
        }

        // --- picture and cover ---
        val ivImage = binding.ivPic
        val cover = binding.ivCover

        val entity = item.entity
        val picUrl = entity.preferredImgPath

        if (picUrl.isNullOrEmpty()) {
            // no picture: show ivPic only for types 3 and 4
            val show = (entity.getType2() == 3 || entity.getType2() == 4)
            ivImage.visibility = if (show) View.VISIBLE else View.GONE
            cover.visibility = View.GONE
        } else {
            ivImage.visibility = View.VISIBLE

            val imgRatio = entity.getImageRatio() // width/height
            // Only portrait or square pictures get a separate cover: a ratio of 0.56 passes, while
            // 1.78 takes the centre-crop branch. NaN also passes, because the comparison is
            // negated.
            val hasOkRatio = imgRatio != null && !(imgRatio > 1.0f)

            if (hasOkRatio) {
                cover.visibility = View.VISIBLE
                // Drops the previous item's cover so it is not seen before sizeCover loads the new
                // one.
                cover.setImageDrawable(null)

                try {
                    // The blurred copy fills ivPic behind the sharp, ratio-sized cover.
                    Glide.with(ivImage)
                        .load(entity.preferredImgPath)
                        .placeholder(ColorDrawable(pc))
                        .error(ColorDrawable(pc))
                        .apply(RequestOptions.bitmapTransform(BlurTransformation()))
                        .into(ivImage)
                } catch (e: Throwable) {
                }

                // size the cover from the ratio once it is laid out, then load the picture into it
                OneShotPreDrawListener.add(cover) { sizeCover(cover, imgRatio!!, picUrl) }
            } else {
                // Wide pictures fill ivPic directly with centre-crop, with no blur and no cover.
                cover.visibility = View.GONE
                try {
                    Glide.with(ivImage).load(picUrl)
                        .centerCrop()
                        .placeholder(R.drawable.ic_image_placeholder)
                        .error(R.drawable.ic_image_placeholder)
                        .into(ivImage)
                } catch (e: Throwable) {
                }
            }
        }

        // Codes match ItemStateObserver branches: 0 info overlay, 2 cover and picture, 3 spinner
        // versus seek bar, 4 playing indicator, 5 indicator animation.
        infoVisible.observe(this, FunctionObserver(3, ItemStateObserver(this, 0)))
        coverVisible.observe(this, FunctionObserver(3, ItemStateObserver(this , 2)))
        loadingState.observe(this, FunctionObserver(3, ItemStateObserver(this , 3)))
        playingState.observe(this, FunctionObserver(3, ItemStateObserver(this , 4)))
        progressState.observe(this, FunctionObserver(3, ItemStateObserver(this, 5)))

        // Texts
        binding.footerText.text = (item.entity.mediaName)
        binding.titleText.text = (item.entity.headline)

        // Tap / double tap
        val target = binding.touch
        // A single tap goes to onTouchPlayPause through code 6; a double tap goes to
        // ShortItemActions code 3.
        val touchFilter = TouchGestureHandler(target).apply {
            singleTapListener = ItemStateObserver(this@ShortItemViewHolder3,6)
            doubleTapListener = ShortItemActions(item, 3)
        }
        binding.touch.setOnTouchListener(touchFilter)
        // Like
        val likeRow = binding.llLike
        bindClick(
            ShortItemActions(item, 4), likeRow)
        // Code 7 swaps the like icon for the finished like animation, code 8 plays it on true, and
        // code 1 writes the count label into subtitleText.
        item.likedLiveData.observe(this, FunctionObserver(3, ItemStateObserver(this, 7)))
        item.likedState.observe(this, FunctionObserver(3, ItemStateObserver(this, 8)))
        item.countLabel.observe(this, FunctionObserver(3, ItemStateObserver(this, 1)))

        // More
        val moreRow = binding.llMore
        bindClick(
            ShortItemActions(
                item,
                1
            ), moreRow)

        // Media source
        val profileRow = binding.llMedia
        bindClick(BrowserActionFunction(3,this,item), profileRow)
    }

    override fun unbind() {
        // drop the bitmaps still held by the views
        binding.ivPic.setImageDrawable(null)
        binding.ivCover.setImageDrawable(null)

        // back to the initial UI state for the next item
        coverVisible.setValue(true)
        loadingState.setValue(true)

        // Subclass cleanup runs after the UI state has been reset.
        onRecycle()
    }

    /**
     * Sizes the cover to [ratio] at the cover's laid-out height, then loads [url] into it. A
     * thrown load error is swallowed and the computed size is still applied.
     */
    private fun sizeCover(image: androidx.appcompat.widget.AppCompatImageView, ratio: Float, url: String) {
        // Called from a pre-draw listener so the cover already has its laid-out height; a height
        // of 0 would give width 0. For example, ratio 0.5 and height 600 give width 300.
        val params = image.layoutParams as android.view.ViewGroup.MarginLayoutParams
        val height = image.height
        // width follows the image ratio at the cover's height
        params.width = (ratio * height.toFloat()).toInt()
        params.height = height
        try {
            Glide.with(image).load(url)
                .placeholder(R.drawable.ic_cover_placeholder)
                .error(R.drawable.ic_cover_placeholder)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                        // Hiding the cover leaves the blurred ivPic visible behind it.
                        image.visibility = View.GONE
                        return false
                    }

                    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean = false
                })
                .into(image)
        } catch (e: Throwable) {
        }
        // Assigning the params back is what requests a new layout with the computed size.
        image.layoutParams = params
    }

    fun currentItem(): ShortVideoItem? = item?.get()



    abstract fun onPrepare()
    abstract fun onPlay()
    abstract fun onPause()
    abstract fun onTouchPlayPause()
    abstract fun onRecycle()
    companion object {
        @JvmStatic
        fun formatTime(timeMs: Long): String {
            // Example: 3,725,400 ms becomes (3,725,400 + 500) / 1000 = 3725 s, which formats as
            // "1:02:05". -1,499 ms rounds to 1 s and gives "-00:01".
            var totalSeconds = timeMs
            // an unset time is shown as zero
            if (totalSeconds == -9223372036854775807L) { totalSeconds = 0 }
            val sign = if (totalSeconds < 0) "-" else ""
            // Adding 500 before the division rounds to the nearest whole second, with halves
            // rounding up.
            totalSeconds = (Math.abs(totalSeconds) + 500) / 1000

            val seconds = totalSeconds % 60
            val minutes = (totalSeconds / 60) % 60
            val hours = totalSeconds / 3600

            // Hours are not zero-padded; minutes and seconds always take two digits.
            return if (hours > 0) {
                "%s%d:%02d:%02d".format(sign, hours, minutes, seconds)
            } else {
                "%s%02d:%02d".format(sign, minutes, seconds)
            }
        }

        @JvmStatic
        fun updateSeekBar(holder: ShortItemViewHolder3) {
            // The cast throws if progressState holds null; it starts as true.
            val paused = holder.progressState.value as Boolean
            holder.applySeekBarStyle(paused)
        }
    }
}
