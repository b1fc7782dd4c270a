package app.dialog2

import androidx.lifecycle.Observer
import java.io.Closeable

// Forwards a value only while it is still pending, so each value reaches a single observer
class ObserverWrapper<T>(
    private val owner: EventLiveData<T>,
    private val observer: Observer<in T>
) : Observer<T>, Closeable {

    init {
        // Registered under the caller's observer, so removeObserver(observer) can find this
        // wrapper.
        owner.observers[observer] = this
    }

    override fun onChanged(value: T) {
        // Only the wrapper that clears the flag first gets the value.
        if (owner.pending.compareAndSet(true, false)) {
            observer.onChanged(value)
        }
    }

    override fun close() {
        owner.removeObserver(this)
    }
}
