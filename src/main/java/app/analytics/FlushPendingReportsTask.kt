/*
 * Takes the pending rows from BrowserDB and parses each row's path field as a JSON object into one
 * array. It sets each row's status to 1 and hands the updated list to DeferredWrite, then posts
 * the array through EventTracker.postSignedRequest. The read and the write both run inside one
 * block that holds EventTracker.lock. The post comes after the lock is released, and its handler,
 * BrowserActionFunction, receives both the row list and the caller's callback.
 */
package app.analytics

import app.browser.DeferredWrite
import app.browser.Download
import app.browser.callbacks.BrowserActionFunction
import androidx.room.util.performBlocking
import app.json.JsonHelper
import app.shorts.DatabaseAction
import com.ixvoro.quick.browser.db.BrowserDB
import com.ixvoro.quick.browser.db.BrowserDB_Impl
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import kotlin.jvm.internal.Ref

class FlushPendingReportsTask(
    private val callback: Function0<Unit>?,
) {

    suspend fun run() {
        val array = com.google.gson.JsonArray()
        // The list is wrapped in a Ref so that the same object reaches the handler built below.
        val downloads = Ref.ObjectRef<ArrayList<Download>>()
        downloads.element = ArrayList()
        // Reading the pending rows and rewriting them with status 1 both happen under
        // EventTracker.lock, so neither step interleaves with other holders of that lock.
        synchronized(EventTracker.lock) {
            try {
                val dao = BrowserDB.Companion.getInstance().getSpanHolder()
                downloads.element.addAll(
                    performBlocking(dao.database as BrowserDB_Impl, true, false, DatabaseAction(15)) as List<Download>
                )
            } catch (e: Throwable) {
                // a failed read leaves nothing to send
            }
            // An empty result, including one left by a failed read, clears isReporting and ends
            // the run without any post.
            if (downloads.element.size == 0) {
                EventTracker.isReporting = false
                return
            }
            for (item in downloads.element) {
                val json = item.path
                array.add(
                    JsonHelper.getGson().fromJson(
                        json, TypeToken.get(JsonObject::class.java)
                    ) as JsonObject
                )
                // The status change is made on the in-memory rows, and this same list is what gets
                // written back below.
                item.status = 1
            }
            val dao = BrowserDB.Companion.getInstance().getSpanHolder()
            val list = downloads.element
            performBlocking(dao.database as BrowserDB_Impl, false, true, DeferredWrite(dao, list, 1))
        }
        val callbackInvoke = BrowserActionFunction(22, downloads, callback)
        // The synchronized block has already ended here, so the lock is not held while the request
        // is posted.
        EventTracker.postSignedRequest(array, callbackInvoke)
    }
}
