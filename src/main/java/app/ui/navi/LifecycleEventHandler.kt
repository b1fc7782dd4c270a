/*
 * Reacts to lifecycle events for several owners, with type choosing how self and host are cast and
 * which event matters. Type 0 acts on ON_PAUSE, type 2 on ON_CREATE, and every other type above 2
 * on ON_DESTROY, while type 1 reads the source's current state on any event. A self or host of the
 * wrong class makes the casts throw.
 */
package app.ui.navi

import ad.m0_2
import android.window.OnBackInvokedDispatcher
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.g_2
import androidx.lifecycle.r_2
import app.search.SearchLauncher
import kotlin.jvm.internal.Ref

// Lifecycle observer shared by several owners; type selects the handling.
class LifecycleEventHandler(val type: Int, val self: Any?, val host: Any?) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (type) {
            0 -> if (event == Lifecycle.Event.ON_PAUSE) {
                // The observer is read from the Ref at pause time; a null element skips removal,
                // but the popup is still dismissed.
                val observer = (host as Ref.ObjectRef<*>).element as LifecycleEventObserver?
                if (observer != null) {
                    ((self as FragmentActivity) as? AppCompatActivity)?.lifecycle?.removeObserver(observer)
                }

                SearchLauncher.currentPopup?.dismiss(false)

                // Nulled after dismiss, so later callers find no popup to dismiss again.
                SearchLauncher.currentPopup = null
            }
            1 -> {
                val controller = self as r_2
                // DESTROYED is handled first, so compareTo below only sees INITIALIZED or higher;
                // only INITIALIZED is below CREATED, while CREATED, STARTED or RESUMED give
                // compareTo >= 0.
                if ((source.lifecycle as LifecycleRegistry).currentState == Lifecycle.State.DESTROYED) {
                    (host as m0_2).a(null)
                    controller.a()
                } else {
                    val lifecycle: Lifecycle.State = (source.lifecycle as LifecycleRegistry).currentState
                    val compareTo: Int = lifecycle.compareTo(Lifecycle.State.CREATED)
                    val dispatchQueue: g_2 = controller.b
                    // Pause below CREATED, otherwise resume the queued work
                    if (compareTo < 0) {
                        dispatchQueue.a = true
                    } else if (dispatchQueue.a) {
                        if (dispatchQueue.b) {
                            // Resuming requires b to be false; with both flags true this throws
                            // instead of clearing a.
                            throw IllegalStateException("Cannot resume a finished dispatcher")
                        }
                        dispatchQueue.a = false
                        dispatchQueue.a()
                    }
                }
            }
            2 -> if (event == Lifecycle.Event.ON_CREATE) {
                val backDispatcher: OnBackInvokedDispatcher = d.f_2.a(host as d.m_2)
                val backPressedDispatcher = self as d.C_2
                backPressedDispatcher.e = backDispatcher
                backPressedDispatcher.d(backPressedDispatcher.g)
            }
            else -> {
                val registry = self as t0.o_2
                if (event == Lifecycle.Event.ON_DESTROY) {
                    registry.b(host as t0.q_2)
                }
            }
        }
    }
}
