package tasks

import app.ads3.AdLoader2
import app.ads3.BidManager
import java.util.TimerTask

/**
 * Kind 3: 30 seconds after a load of a kept-alive placement ended (AdLoader2.finish) while the app
 * is in the foreground, the placement is asked again, quietly, so that it holds an ad.
 * Kind 2: a BidManager's server bids older than ten minutes are dropped (BidManager.scheduleExpiry).
 */
class ExpiryTask(private val loader: Any, private val kind: Int) : TimerTask() {
    override fun run() {
        if (kind == 3) (loader as AdLoader2).dispatch(true)
        if (kind == 2) (loader as BidManager).expireOldBids()
    }
}
