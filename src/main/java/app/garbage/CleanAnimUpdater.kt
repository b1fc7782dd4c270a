/*
 * Drives two per-frame animations for the cleaning screen, chosen by mode. Mode 0 treats each
 * animated value as a color and paints both the status bar and the background view with it. Any
 * other mode ignores the value and uses the animation's fraction to count the displayed junk size
 * from the activity's trashResultSize down to zero. That size is split into a number and a unit
 * label.
 */
package app.garbage

import android.animation.ValueAnimator
import app.binding.ActivityGarbageNextBinding
import app.util.WindowUtils
import com.ixvoro.quick.browser.ui.garbage.ui.GarbageNextActivity
import com.bumptech.glide.MiscUtils
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class CleanAnimUpdater(
    private val activity: GarbageNextActivity,
    private val mode: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                // The cast requires the animator to produce Int values; an animator producing
                // floats would throw ClassCastException here.
                val newColor = animation.animatedValue as Int
                WindowUtils.setStatusBarColor(activity.window, newColor)
                val binding = activity.binding as ActivityGarbageNextBinding
                binding.background.setBackgroundColor(newColor)
            }

            else -> {
                // Counts the shown size down as the animation runs
                val calculationSize =
                    (activity.trashResultSize * (1 - animation.animatedFraction)).toLong()
                val sample = MiscUtils.formatFileSize(calculationSize, true)
                val ratio = sample.ratio
                // A ratio of zero or less is shown without decimals and anything else with one
                // decimal, so 7.46 shows as "7.5". English symbols make the separator a dot in
                // every locale. If formatting throws, the raw toString of the ratio is shown
                // instead.
                val ratioStr = try {
                    (if (ratio <= 0.0) DecimalFormat("0", DecimalFormatSymbols(Locale.ENGLISH))
                    else DecimalFormat("0.0", DecimalFormatSymbols(Locale.ENGLISH))).format(ratio)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ratio.toString()
                }
                val binding = activity.binding as ActivityGarbageNextBinding

                binding.sizeText.text = ratioStr
                val binding1 = activity.binding as ActivityGarbageNextBinding

                binding1.unitText.text = sample.suffix
            }
        }
    }
}
