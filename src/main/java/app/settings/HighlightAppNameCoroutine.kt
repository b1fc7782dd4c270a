/*
 * Fills a card with explanation text in which expl is coloured pink, posts pages to the banner and
 * stops the card's Lottie animation. All of this is skipped once the fragment is detached.
 */
package app.settings

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.binding.CardBinding
import app.launch.stopLottieAnimation
import com.airbnb.lottie.LottieAnimationView
import com.ixvoro.quick.browser.R
import com.zhpan.bannerview.BannerViewPager

fun <T> highlightAppName(
    fragment: DeepLinkDialog,
    expl: String,
    binding: CardBinding,
    it: BannerViewPager<T>?,
    pages: List<T>
) {
    fragment.run {
        // Ekranın hala ekli olup olmadığını kontrol et
        if (!isDetached) {
            val explanation = getString(R.string.explanation, expl)
            val spannable = SpannableString(explanation)
            // indexOf finds the first occurrence only. For example, with "Open Foo now" and expl
            // "Foo", the span covers 5 to 8. A result of -1 leaves the text uncoloured.
            val startIndex = explanation.indexOf(expl)
            if (startIndex != -1) {
                val endIndex = expl.length + startIndex
                val context: Context? = this.context
                // Without a context, no colour can be resolved and the span is null.
                val span = if (context != null) {
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.pink))
                } else {
                    null
                }
                spannable.setSpan(
                    span,
                    startIndex,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            (binding.second as TextView).text =
                spannable

            if (it != null) {
                // refreshData is posted to the banner's queue, so it runs later on the view's
                // thread rather than during this call.
                it.post { it.refreshData(pages) }
            }
            stopLottieAnimation(binding.first as LottieAnimationView)
        }
    }
}
