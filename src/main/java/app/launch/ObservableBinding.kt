package app.launch

import androidx.lifecycle.Observer
import app.dialog2.LiveObservable
import app.task.LiveDataObserver
import java.io.Closeable

class ObservableBinding(
    private val observable: LiveObservable,
    private val callback: LiveDataObserver
) : Observer<Any?>, Closeable {

    /**
     * Observing starts at construction, and it stops only when close() is called.
     */
    init {
        observable.observe(this)
    }

    override fun onChanged(value: Any?) {
        callback.onChanged(value)
    }

    override fun close() {
        observable.removeObserver(this)
    }
}
