/*
 * Click callback for the about screen. invoke casts its argument to View, so it must be called
 * with the clicked view, then branches on the action fixed at construction. Action 0 goes back.
 * Action 1 opens the privacy page and any other value opens the terms page, each in WebActivity
 * with START_TO_MAIN set to false.
 */
package app.settings

import android.content.Context
import android.content.Intent
import android.view.View
import com.ixvoro.quick.browser.ui.mine.AboutActivity
import com.ixvoro.quick.browser.ui.start.WebActivity

class AboutLinkHandler(private val activity: AboutActivity, private val action: Int) : (Any?) -> Any? {
    override fun invoke(context: Any?): Any? {
        val view = context as View
        when (action) {
            0 -> {
                activity.onBackPressed()
            }
            1 -> {
                val ctx: Context = activity
                // The static flag is set before the intent is built and started, so it already
                // holds true when WebActivity starts.
                WebActivity.openedInApp = true
                val intent = Intent(ctx, WebActivity::class.java)
                if (ctx == null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                intent.putExtra("WEB_URL", "https://legal.example/privacy-policy.html")
                intent.putExtra("START_TO_MAIN", false)
                ctx.startActivity(intent)
            }
            else -> {
                val ctx: Context = activity
                WebActivity.openedInApp = true
                val intent = Intent(ctx, WebActivity::class.java)
                if (ctx == null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                intent.putExtra("WEB_URL", "https://legal.example/terms-service.html")
                intent.putExtra("START_TO_MAIN", false)
                ctx.startActivity(intent)
            }
        }
        return Unit
    }
}
