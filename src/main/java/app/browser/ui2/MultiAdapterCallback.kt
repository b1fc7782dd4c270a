/*
 * Implements several callback interfaces in one class, and each method casts target to the type it
 * needs. An instance therefore only works for the interface whose target type it was built with.
 * Only f branches on kind. The secondary constructor ignores the layout and passes the activity
 * with kind 0, which e expects when a refresh resets paging.
 */
package app.browser.ui2

import android.location.LocationManager
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.browser.TypedValue2
import app.feed.NewsAdAdapter
import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MultiAdapterCallback(val target: Any, val kind: Int) : F2.i_2, P5.a_2,
    t1.l_2, xc.a_2, Y.j, D.Z_2, FunctionWithThrowable {

    constructor(layout: SwipeRefreshLayout, owner: AbstractNewsActivity2) : this(owner, 0)

    override fun get(): Any? {
        return (target as TextView).getLayout() // android.widget.TextView
    }

    override fun j(position: Int, results: List<Any?>): Int {
        // Returns the type of the row at position in the adapter's n list, or 0 when position is
        // out of range or the row is null.
        val m = (target as NewsAdAdapter).n
         val item = m.getOrNull(position) as TypedValue2?
         return item?.getType() ?: 0
     }

    override fun b(
        i: Int,
        w: X0.W_2?,
        ints: IntArray?
    ): I7.a0_2? {
        val c = I7.G_2.m()
        // Adds one t1.f_2 per index below w.a, pairing each index with the Int at the same index
        // of ints, then returns c.h().
        for (x in 0 until w!!.a) {
            val requestId = ints!![x]
                    c.a(
                        t1.f_2(
                            i,
                            w,
                            x,
                            target as t1.i_2?,
                            requestId
                        )
                    )
        }
        return c.h()
    }

    override fun apply(variable: Any?): Any? {
        return io.appmetrica.analytics.location.impl.u_2.a(
            target as io.appmetrica.analytics.location.impl.u_2?,
            variable as LocationManager?
        )
    }

    override fun f(c: Y.i_2?): Any? {
        // Kind 4 queues work on session.c's executor and returns a label; any other kind stores c
        // on the listener.
        return when(kind){
            4-> {
                val session = target as u.g_2
                session.c.execute(com.vungle.ads.internal.util.a_2(27, session, c))
                "updateSessionConfigAsync"
            }
            else -> {
                val listener = target as u.e_2
                listener.c = c
                "RequestCompleteListener[$listener]"
            }
        }
    }

    override fun e() {
        val owner = target as AbstractNewsActivity2
        // Runs only when hasMore is false. It zeroes pageCount and sets hasMore, so HistoryActions
        // treats the next batch as a first page, then loads the detail on the IO dispatcher when a
        // source exists.
        if (!owner.hasMore) {
            owner.viewModel.pageCount = 0
            owner.hasMore = true
            val viewModel = owner.viewModel
            if (viewModel.source == null) {
                viewModel.detail.l(null)
            } else {
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.loadDetail()
                }
            }
        }
    }

    override fun i(a0: D.a0_2?) {
        val control = target as u.X_2
        // An IllegalStateException from a0.a() is caught and passed to P2.v_2.l with a tag, so it
        // does not propagate from here.
        try {
            val proxy = a0!!.a()
            if (proxy != null) {
                control.b.n(proxy)
            }
        } catch (e: IllegalStateException) {
            e.message
            P2.v_2.l("ZslControlImpl")
        }
    }

}
