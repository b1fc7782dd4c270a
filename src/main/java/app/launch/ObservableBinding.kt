/*
 * Forwards every LiveData change to a callback from construction until close. observeForever
 * ignores lifecycles, so close must be called to remove the observer.
 */
package app.launch

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import java.io.Closeable

class ObservableBinding<T>(
    private val observable: LiveData<T>,
    private val callback: Observer<in T>
) : Observer<T>, Closeable {

    init {
        observable.observeForever(this)
    }

    override fun onChanged(value: T) {
        callback.onChanged(value)
    }

    override fun close() {
        observable.removeObserver(this)
    }
}
