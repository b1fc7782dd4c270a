/*
 * Decides whether a one-time disclaimer must appear before downloading. It does so only when the
 * first-show flag is still set and a selected item's page domain matches a listed social host. In
 * that case it clears the flag and opens the disclaimer with a confirm callback; otherwise it
 * calls owner.dismissAfterCopyright directly.
 */
package app.dialog

import androidx.fragment.app.FragmentActivity
import app.download.DisclaimerDialog
import app.launch.KeyValueStore
import app.launch.getDomainName
import app.start.ActionInvoker
import J4.DownloadRegistry

suspend fun checkCopyright(owner: DetectDialog, activity: FragmentActivity) {
    val firstShow = KeyValueStore.getBoolean("FIRST_SHOW_COPYRIGHT", true)
    if (firstShow) {
        var showCopyright = false
        for (info in owner.videoInfos) {
            if (info.selected) {
                // The page URL recorded for the item takes priority over the item's own URL, and
                // an item with neither is skipped.
                val url = DownloadRegistry.pageUrls[info.url] ?: info.url ?: continue
                val domain = getDomainName(url)
                for (host in DownloadRegistry.socialHosts) {
                    // host at the start of the domain or right after a non-alphanumeric separator
                    val pattern = "(^${Regex.escape(host)})|([^a-zA-Z0-9]+${Regex.escape(host)})"
                    // Escaping keeps dots literal, so host tube.com matches tube.com and
                    // m.tube.com but not mytube.com, where an alphanumeric character comes before
                    // it.
                    if (Regex(pattern, RegexOption.IGNORE_CASE).containsMatchIn(domain)) {
                        showCopyright = true
                        break
                    }
                }
                if (showCopyright) break
            }
        }

        if (showCopyright) {
            KeyValueStore.putValue(false, "FIRST_SHOW_COPYRIGHT")
            val dialog = DisclaimerDialog()
            dialog.onConfirmed = ActionInvoker(5, owner, activity) as () -> Unit
            dialog.show(activity.supportFragmentManager, "")
        } else {
            owner.dismissAfterCopyright(activity)
        }
    } else {
        owner.dismissAfterCopyright(activity)
    }
}
