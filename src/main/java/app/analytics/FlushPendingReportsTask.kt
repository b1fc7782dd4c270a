package app.analytics

import app.browser.DeferredWrite
import app.browser.Download
import app.browser.callbacks.BrowserActionFunction
import app.dbutil.DbRunner
import app.json.JsonHelper
import app.shorts.DatabaseAction
import com.ixvoro.quick.browser.db.BrowserDB
import com.ixvoro.quick.browser.db.BrowserDB_Impl
import kotlin.jvm.internal.Ref

class FlushPendingReportsTask(
    private val callback: Function0<Unit>?,
) {

    suspend fun run() {
        val array = com.google.gson.l_2()
        val downloads = Ref.ObjectRef<ArrayList<Download>>()
        downloads.element = ArrayList()
        // Reading the pending rows and rewriting them with size 1 both happen under
        // EventTracker.lock, so neither step interleaves with other holders of that lock.
        synchronized(EventTracker.lock) {
            try {
                val dao = BrowserDB.Companion.getInstance().recycle2()
                downloads.element.addAll(
                    DbRunner.perform(dao.database as BrowserDB_Impl, true, false, DatabaseAction(15)) as List<Download>
                )
            } catch (e: Throwable) {
                // a failed read leaves nothing to send
            }
            // With nothing pending, reporting is switched off and the callback never runs.
            if (downloads.element.size == 0) {
                EventTracker.isReporting = false
                return
            }
            for (item in downloads.element) {
                // Each row's path holds JSON that is parsed as an object and appended to the
                // upload array.
                val json = item.path
                array.a(
                    JsonHelper.get().c(
                        json, e9.a_2<com.google.gson.m_2>(com.google.gson.m_2::class.java)
                    ) as com.google.gson.m_2
                )
                item.size = 1
            }
            val dao = BrowserDB.Companion.getInstance().recycle2()
            val list = downloads.element
            DbRunner.perform(dao.database as BrowserDB_Impl, false, true, DeferredWrite(dao, list, 1))
        }
        // The request is posted after the lock is released, so the network call never holds it.
        val callbackInvoke = BrowserActionFunction(22, downloads, callback)
        EventTracker.postSignedRequest(array, callbackInvoke)
    }
}
