/*
 * Adapts updateScanItem to a four-argument function; the second Int is dropped and the rest pass
 * through in order.
 */
package app.garbage

import com.ixvoro.quick.browser.ui.garbage.ui.GarbageActivity

class GarbageActivityFunction(
    private val garbageActivity: GarbageActivity
) : Function4<Int, Int, String, String, Unit> {
    override fun invoke(
        p1: Int,
        p2: Int,
        p3: String,
        p4: String
    ) {
        garbageActivity.updateScanItem(p1, p3, p4)
    }
}
