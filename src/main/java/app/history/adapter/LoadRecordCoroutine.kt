/*
 * Looks up a bookmark whose url matches the history record, on the calling coroutine's dispatcher,
 * then switches to the main thread to build and show the record's popup menu with that result.
 */
package app.history.adapter

import android.view.View
import app.browser.FormState
import com.ixvoro.quick.browser.db.BrowserDB
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadRecordCoroutine(
    private val record: FormState,
    private val fragment: HistoryFragment,
    private val anchor: View
) {

    suspend fun run() {
        val recordRef = Ref.ObjectRef<Any?>()

        recordRef.element = BrowserDB.getInstance()
            .getBookmarkDao()
            .findByUrl(record.url)

        withContext(Dispatchers.Main) {
            ShowMenuCoroutine(fragment, recordRef, anchor, record).run()
        }
    }
}
