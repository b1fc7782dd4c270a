/*
 * Fills a storage card. It reads the total and free bytes of external storage, shows "used /total"
 * with the used figure coloured, and computes chart segments on the IO dispatcher. It then sets up
 * the MultiCircleProgress and animates a value from 0 to the used percentage. The byte counts sit
 * in Ref.LongRef holders so that collectStorageUsage reads the same values.
 */
package app.settings

import android.animation.ValueAnimator
import android.os.Environment
import android.os.StatFs
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.start.AnimatorUpdateListener
import app.binding.CardBinding
import app.launch.formatFileSize
import common.dpToPx
import com.ixvoro.quick.browser.ui.base.widget.MultiCircleProgress
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun showStorageInfo(binding: CardBinding, fragment: DeepLinkDialog) {
    var freeBytes: Ref.LongRef = Ref.LongRef()
    var totalBytes: Ref.LongRef = Ref.LongRef()
    val usedBytes: Long
    var usedPercent: Int

    // On any failure, including a missing directory or a StatFs error, a fixed total with half of
    // it free is used instead.
    try {
        val externalStorageDirectory = Environment.getExternalStorageDirectory()
        val stat = StatFs(externalStorageDirectory.path)
        totalBytes.element = stat.totalBytes
        freeBytes.element = stat.availableBytes
    } catch (e: Throwable) {
        totalBytes.element = 68719476736L
        freeBytes.element = totalBytes.element / 2
        e.printStackTrace()
    }
    // Used is derived as total minus free and is not read from the filesystem.
    usedBytes = totalBytes.element - freeBytes.element

    val string = usedBytes.formatFileSize()
    val usedFormatted = SpannableString(
        String.format("%s /%s", string, totalBytes.element.formatFileSize())
    )
    // The span runs from 0 to the length of the used string, so only the used figure is coloured
    // and not the total.
    usedFormatted.setSpan(
        ForegroundColorSpan((binding.root as ConstraintLayout).context.getColor(2131100752)),
        0,
        string.length,
        33
    )

    (binding.third as TextView).text = usedFormatted

    // Multiplying before dividing keeps integer precision. For example, a total of 200 and free of
    // 50 give used 150, so 15000 / 200 = 75.
    usedPercent = (usedBytes * 100 / totalBytes.element).toInt()
    val enf_standard = ArrayList<Float>()

    // The category scan runs on the IO dispatcher and fills enf_standard in place before the chart
    // is set up.
    withContext(Dispatchers.IO) {

        collectStorageUsage(totalBytes, freeBytes, enf_standard)
    }

    (binding.first as MultiCircleProgress).apply {
        setup(
            dpToPx(10),
            fragment.getString(2131100770),
            fragment.getString(2131099826),
            arrayListOf(
                fragment.getString(2131099825),
                fragment.getString(2131099829),
                fragment.getString(2131099828),
                fragment.getString(2131099827)
            )
        )
        // The four computed fractions become the chart segments, copied into a new list.
        setSegments(500, ArrayList<Any?>(enf_standard), true)
    }
    // The 500 ms animation runs from 0 to usedPercent and pushes each value to the card through
    // AnimatorUpdateListener.
    ValueAnimator.ofInt(0, usedPercent).apply {
        this.duration = 500L
        // Listener for progress changes during the animation
        addUpdateListener(
            AnimatorUpdateListener(binding, 8)
        )

        // Start the animation
        start()
    }

}
