/*
 * Coroutine block that waits for OpenSharingActivity to be resumed, then reads the shared text
 * from its launching intent, takes the first URL found and resolves its social source type.
 * Whatever that type is, it forwards to the main screen and finishes the activity.
 */
package app.start

import app.util3.AppHelper
import android.content.Intent
import androidx.lifecycle.withResumed
import com.ixvoro.quick.browser.ui.start.OpenSharingActivity
import kotlinx.coroutines.CoroutineScope

class OpenSharingCheckTask(private val activity:OpenSharingActivity): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val current = activity
        // withResumed suspends until the lifecycle is RESUMED before running the block, and throws
        // if the lifecycle is destroyed first.
        current.lifecycle.withResumed {
            val sharedText = current.intent.getStringExtra(Intent.EXTRA_TEXT)
            @Suppress("NAME_SHADOWING") val activity = current
            // A missing extra becomes an empty string, so extractUrls never receives null.
            val urls = AppHelper.extractUrls(sharedText ?: "")
            val bestUrl = urls.firstOrNull()
            val type = AppHelper.resolveSocialSource(bestUrl)

            // Both outcomes forward to the same screen
            if (!type.isNullOrEmpty()) {
                OpenSharingActivity.forwardToMainActivity(activity)
            } else {
                OpenSharingActivity.forwardToMainActivity(activity)
            }

            activity.finish()
        }
    }
}
