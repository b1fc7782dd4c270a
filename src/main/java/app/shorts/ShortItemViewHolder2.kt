/*
 * Binds one ShortVideoItem into a card: Glide loads the cover, the title is set, and like and card
 * clicks are wired. The three ItemLikeObserver kinds are subscribed to the item's LiveData with
 * the holder as lifecycle owner.
 */
package app.shorts

import app.adapter.AdapterItem
import app.binding.CardShortBinding
import app.browser.callbacks.BrowserActionFunction
import app.click.ClickBinder
import com.ixvoro.quick.browser.R
import com.bumptech.glide.Glide
import java.lang.ref.WeakReference

class ShortItemViewHolder2(
    binding: CardShortBinding,
) : AdapterItem<CardShortBinding>(binding) {

    override fun unbind() {
    }

    override fun bind(item: Any) {
        item as ShortVideoItem
        val holder = this
        WeakReference(item)
        val binding = holder.binding as CardShortBinding
        // The placeholder drawable shows while loading and also when loading fails.
        Glide.with(binding.cover)
            .load(item.entity.preferredImgPath)
            .centerCrop()
            .placeholder(R.drawable.ic_music_placeholder)
            .error(R.drawable.ic_music_placeholder)
            .into(binding.cover)
        val title = item.entity.headline
        binding.titleText.text = title

        ClickBinder.bindClick(
            ShortItemActions(item, 0),
            binding.llLike,
        )

        ClickBinder.bindClick(
            BrowserActionFunction(2, item, holder),
            binding.root,
        )

        val setLikedStateFn = ItemLikeObserver(holder, 0)
        // Kind 0 swaps the static icon for the Lottie view and holds the animation at its last
        // frame while liked.
        item.likedLiveData.observe(holder, FunctionObserver(1, setLikedStateFn))

        val playFlyAwayFn = ItemLikeObserver(holder, 1)
        val flyAwayObserver = FunctionObserver(1, playFlyAwayFn)
        // Kind 1 plays the animation only when the emitted value is true.
        item.likedState.observe(holder, flyAwayObserver)

        val likeCountFn = ItemLikeObserver(holder, 2)
        item.countLabel.observe(holder, FunctionObserver(1, likeCountFn))
    }
}
