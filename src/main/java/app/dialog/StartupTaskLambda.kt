/*
 * Marks the held history entry as existing with the current time, writes it through webHistoryDao,
 * then posts an UnusedMarkerF event on the bus. The holder's element must be non-null when this
 * runs, and the scope parameter is never used.
 */
package app.dialog

import app.analytics.UnusedMarkerF
import app.bookmark.DeleteStatus
import app.browser.WebHistory
import bus.MessageBus
import com.ixvoro.quick.browser.db.BrowserDB
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import time.TimeZoneProvider

/**
 * Writes the entry held in [resultHolder] back to the database and posts [UnusedMarkerF] on the bus.
 */
internal class StartupTaskLambda(private val resultHolder: Ref.ObjectRef<WebHistory?>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Status and time are set on the same object that is passed to update, so both changes are
        // written together.
        resultHolder.element!!.status = DeleteStatus.EXIST
        resultHolder.element!!.updateTime = TimeZoneProvider.currentTime()
        BrowserDB.getInstance().webHistoryDao()
            .update(resultHolder.element!!)
        MessageBus.get(UnusedMarkerF::class.java.name).post(
            UnusedMarkerF()
        )
    }
}
