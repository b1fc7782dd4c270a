/*
 * Looks up a stored download by the event's url and name. When one exists, its fields are copied
 * into the referenced item on the main dispatcher and that adapter row is redrawn. Without a match
 * nothing changes.
 */
package app.download.adapter

import app.analytics.DeleteEvent
import app.browser.MediaItem as DownloadTask
import com.ixvoro.quick.browser.db.BrowserDB
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ExistingRecordCheck(
	private val request: DeleteEvent,
	private val ref: Ref.ObjectRef<DownloadTask>,
	private val adapter: DownloadListAdapter,
	private val position: Int
) {
	suspend fun run() {
		// Queried on the caller's dispatcher; only the item update and row refresh switch to Main.
		val existing = BrowserDB.getInstance().getDownloadDao().find(request.url, request.name)
		if (existing != null) {
			withContext(Dispatchers.Main) {
				with(ref.element) {
					priority = existing.priority
					quality = existing.quality
					description = existing.description
					artist = existing.artist
					url = existing.url
					// A stored priority of 100 overrides the copied quality with 4.
					if (existing.priority == 100) {
						quality = 4
					}
					size = existing.size
				}
				adapter.notifyItemChanged(position)
			}
		}
	}
}
