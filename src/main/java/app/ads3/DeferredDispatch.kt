/*
 * Builds both BestPriceFinder modes over the same keys and result reference and hands each to a
 * MiscUtils runner together with one condition.
 */
package app.ads3

import com.bumptech.glide.MiscUtils
import kotlin.jvm.internal.Ref

internal class DeferredDispatch(
    val firstKey: String,
    val secondKey: String,
    val thirdKey: String,
    val finalResultRef: Ref.DoubleRef,
    val adCache: AdCacheManager,
    val flag: Boolean
) : Function0<Unit> {
    override fun invoke() {
        // isOne is true only when flag is set and the config level is 2. It goes with the mode-0
        // finder to runIfTrue and with the mode-1 finder to runIfFalse.
        val isOne = flag && adCache.config.level == 2
        MiscUtils.runIfTrue(
            isOne, BestPriceFinder(
                finalResultRef,
                firstKey, secondKey, thirdKey, adCache
            )
        )
        MiscUtils.runIfFalse(
            isOne,
            BestPriceFinder(
                firstKey,
                secondKey,
                thirdKey,
                finalResultRef,
                adCache,
                flag
            )
        )
    }
}
