package app.ads3

import com.bumptech.glide.d_2
import kotlin.jvm.internal.C_2

internal class DeferredDispatch(
    val firstKey: String,
    val secondKey: String,
    val thirdKey: String,
    val finalResultRef: C_2,
    val adCache: AdCacheManager,
    val flag: Boolean
) : Function0<Unit> {
    override fun invoke() {
        // isOne is true only when flag is set and the config level is 2. Both finders write into
        // the same finalResultRef; only the mode-0 one excludes format 5.
        val isOne = flag && adCache.config.level == 2
        d_2.i(
            isOne, BestPriceFinder(
                finalResultRef,
                firstKey, secondKey, thirdKey, adCache
            )
        )
        d_2.d(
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
