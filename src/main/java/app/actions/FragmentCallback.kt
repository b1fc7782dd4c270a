package app.actions

import app.ads4.AdCloseListener
import app.shorts.ViewPagerFragment

/**
 * Ad callback handed on by ActionInvoker kind 3 (kind 4 here): the close of the shorts tab's
 * interstitial, shown once four pages were turned, starts the page count again.
 */
class FragmentCallback(private val fragment: ViewPagerFragment, private val kind: Int) : AdCloseListener {

    override fun onAdClose() {
        if (kind == 4) fragment.lastPosition = 0
    }

    override fun onAdLoaded2() {}

    override fun onAdFailed() {}
}
