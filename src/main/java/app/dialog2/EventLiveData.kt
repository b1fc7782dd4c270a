/*
 * LiveData that hands each set value to at most one observer. setValue raises the pending flag.
 * Every observer is wrapped in an ObserverWrapper, and only the wrapper that atomically clears
 * that flag forwards the value. The observers map links each original observer to its wrapper,
 * which lets removeObserver find the wrapper.
 */
package app.dialog2

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean

class EventLiveData<T> : MutableLiveData<T> {

    val pending = AtomicBoolean(false)
    val observers = LinkedHashMap<Observer<in T>, ObserverWrapper<T>>()

    /**
     * The initial value is cast to T unchecked, and pending stays false, so that value is not
     * forwarded to observers.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(initialValue: Boolean?) : super(initialValue as T)
    constructor() : super()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, ObserverWrapper(this, observer))
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(ObserverWrapper(this, observer))
    }

    /**
     * A wrapped observer is removed through its wrapper; anything not in the map, such as a
     * wrapper closing itself, is removed as given.
     */
    override fun removeObserver(observer: Observer<in T>) {
        observers.remove(observer)?.let {
            super.removeObserver(it)
        } ?: super.removeObserver(observer)
    }

    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }
}
