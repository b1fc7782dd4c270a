package tasks

import app.ads3.AdLoader2
import java.util.TimerTask

/**
 * Kind 3: 30 seconds after a load of a kept-alive placement ended (AdLoader2.finish) while the app
 * is in the foreground, the placement is asked again, quietly, so that it holds an ad.
 */
class ExpiryTask(private val loader: AdLoader2, private val kind: Int) : TimerTask() {
    override fun run() {
        if (kind == 3) loader.dispatch(true)
    }
}
