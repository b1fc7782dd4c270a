/*
 * Turns MediaScanner's category sizes and the free and total byte counts into four chart
 * fractions. They are appended to results in the order remainder, index 1, index 0, index 2.
 */
package app.settings

import app.file.opener.MediaScanner
import kotlin.jvm.internal.Ref

suspend fun collectStorageUsage(
    totalBytes: Ref.LongRef,
    freeBytes: Ref.LongRef,
    results: ArrayList<Float>
) {
    val usedSize: Float
    val freeChart: Float
    val volumePaths = MediaScanner.sizeByCategory()
    val imagesSize1 = volumePaths[0].toFloat()
    val videoSize1 = volumePaths[1].toFloat()
    val audioSize1 = volumePaths[2].toFloat()
    // Each fraction is the category's bytes divided by the total and is raised to at least 0.01.
    var percentage = imagesSize1 / totalBytes.element
    if (percentage < 0.01f) percentage = 0.01f
    var percentage1 = videoSize1 / totalBytes.element
    if (percentage1 < 0.01f) percentage1 = 0.01f
    var percentage2 = audioSize1 / totalBytes.element
    if (percentage2 < 0.01f) {
        percentage2 = 0.01f
    }
    // The free fraction is floored at 0.01 as well, but it is only subtracted and never added to
    // results.
    val percentage3 = freeBytes.element / totalBytes.element.toFloat()
    if (percentage3 < 0.01f) {
        freeChart = 0.01f
    } else freeChart = percentage3
    // For example, free 0.5 and fractions 0.2, 0.1 and 0.01 leave 1 − 0.5 − 0.2 − 0.1 − 0.01 =
    // 0.19.
    usedSize = 1f - freeChart - percentage - percentage1 - percentage2


    // Prepare data for the chart
    results.add(usedSize)
    results.add(percentage1)
    results.add(percentage)
    results.add(percentage2)
}
