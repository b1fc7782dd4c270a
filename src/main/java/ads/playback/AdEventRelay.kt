package ads.playback

import android.view.View
import android.view.ViewGroup
import app.ads3.AdEventCallback
import app.ads3.AdSession
import app.ads3.ValueCountPair
import app.ads4.AdShowListener

/**
 * Relays an ad's events to its [target]: for an ad session (app.ads3.MediationBannerAdapter) the
 * network adapter's events become the session's load, show, click, close and reward steps, and
 * its bid events go to the session's listener; for a ViewGroup that holds a native ad slot
 * (app.ads4.AdManager.showNativeAd) the slot shows when the ad does and hides when it fails.
 */
class AdEventRelay(@JvmField val target: Any?) : AdEventCallback, AdShowListener {

    private val session: AdSession
        get() = target as AdSession

    override fun onAdClicked() = session.reportClick()

    override fun onAdClosed() = session.reportClose()

    override fun onBidResult(str: String?, detail: String?, price: Double, code: Int) = session.listener.onTick(price, str)

    override fun onCode(code: Int) = session.listener.setCount(code)

    override fun onDetailedFailure(code: Int, str: String?, detail: String?) = session.listener.setCredentials(str, detail)

    override fun onEnd() = session.launchEvent()

    override fun onError(code: Int, str: String?) = session.failLoad(code, str)

    override fun onEventWithPlacement(str: String?, code: Int, detail: String?) = session.listener.setKey(str)

    override fun onFailure(code: Int, str: String?) = session.notifyError(code, str)

    override fun onLabel(str: String?) = session.listener.setLabel(str)

    override fun onLoadFailed(code: Int, str: String?, detail: String?, flag: Boolean) = session.listener.setFlagOn(flag)

    override fun onLoaded(code: Int, str: String?, detail: String?, flag: Boolean) = session.listener.setEnabled(flag)

    override fun onMessage(str: String?) = session.listener.setAlias(str)

    override fun onPrice(price: Double) = session.adInfo.updatePrice(price, session.statsInfo)

    override fun onReady() = session.onLoadSuccess()

    override fun onResult(valueCountPair: ValueCountPair) = session.applyResult(valueCountPair)

    override fun onRevenue(revenue: Double, code: Int) = session.listener.setPriceAndCurrency(revenue, code)

    override fun onStart() {
        val current = session
        current.reportShow()
        // Networks 11 and 6 report no paid event: their price counts as paid once shown.
        val code = current.adInfo.type
        if (code == 11 || code == 6) {
            current.onPriceReceived(current.adInfo.price)
        }
    }

    override fun onStep(step: Int) = session.setDisplayStyle(step)

    override fun onStepDetail(step: Int, str: String?, detail: String?) = session.listener.setLimit(step)

    override fun onValue(value: Double) = session.listener.setRatio(value)

    override fun onAdReady() {
    }

    override fun onAdFailed() {
        (target as ViewGroup).visibility = View.GONE
    }

    override fun onAdShow() {
        (target as ViewGroup).visibility = View.VISIBLE
    }
}
