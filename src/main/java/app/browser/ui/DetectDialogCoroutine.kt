package app.browser.ui

import androidx.appcompat.app.AppCompatActivity
import app.media.MediaItem
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The download button's step for a page with exactly one video (WebHomeCallback kind 3): looks up
 * the video's download rows and opens its quality sheet (loadDownloads, then downloadStart).
 */
class DetectDialogCoroutine(
    private val downloads: ArrayList<MediaItem?>,
    private val activity: AppCompatActivity,
    private val owner: BrowserFragment,
    completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        loadDownloads(ArrayList(downloads.filterNotNull()), activity, owner)
    }
}
