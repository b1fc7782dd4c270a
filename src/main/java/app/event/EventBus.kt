package app.event

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * In-process event bus: one channel per key (callers use the event class name). Posts are
 * delivered on the main thread; an observer only receives values posted after it subscribed.
 * Observers bound to a LifecycleOwner receive while it is at least STARTED and are dropped when
 * it is destroyed, as with LiveData.
 */
object EventBus {

    private val channels = HashMap<String, Channel<*>>()

    /** Id of the news category on screen (set by NewsCategoryLoader), 0 before one is chosen. */
    @JvmField
    var savedCategoryId: Long = 0L

    /** Id of the category whose page the news list page shows (its pager's item id), 0 for none. */
    @JvmField
    var selectedItemId: Long = 0L

    @JvmStatic
    fun get(key: String): Channel<Any> = obtain(key)

    @JvmStatic
    fun channel(key: String): Channel<Any> = obtain(key)

    /** Typed form, for callers that name the event type: channel<FileEvent>(key). */
    @JvmStatic
    fun <T> channel(key: String, type: Class<T>? = null): Channel<T> = obtain(key)

    @JvmStatic
    fun getChannel(key: String): Channel<Any> = obtain(key)

    /** Typed form, for callers that name the event type: getChannel<MediaUpdatedEvent?>(key). */
    @JvmStatic
    fun <T> getChannel(key: String, type: Class<T>? = null): Channel<T> = obtain(key)

    @JvmStatic
    fun channelFor(key: String): Channel<Any> = obtain(key)

    @JvmStatic
    fun getBus(key: String): Channel<Any> = obtain(key)

    @JvmStatic
    fun of(key: String): Channel<Any> = obtain(key)

    @JvmStatic
    fun with(key: String): Channel<Any> = obtain(key)

    @JvmStatic
    fun getSubscriber(key: String): Channel<Any> = obtain(key)

    /** Posts value on the channel named by the type's class name. */
    @JvmStatic
    fun post(type: Class<*>, value: Any?) {
        obtain<Any?>(type.name).post(value)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> obtain(key: String): Channel<T> {
        synchronized(channels) {
            return channels.getOrPut(key) { Channel<Any?>() } as Channel<T>
        }
    }

    class Channel<T> internal constructor() {

        // Each value travels with its sequence number, so observers can skip what was posted
        // before they subscribed.
        private class Envelope(val seq: Long, val value: Any?)

        private val data = MutableLiveData<Envelope>()

        private var seq = 0L

        private val wrappers = HashMap<Observer<*>, Observer<Envelope>>()

        private val mainHandler = Handler(Looper.getMainLooper())

        /** Delivers value to the current observers; off the main thread it is handed over there. */
        fun post(value: T) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                dispatch(value)
            } else {
                mainHandler.post { dispatch(value) }
            }
        }

        private fun dispatch(value: Any?) {
            seq++
            data.value = Envelope(seq, value)
        }

        fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            onMain {
                if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) return@onMain
                val wrapper = wrap(observer)
                data.observe(owner, wrapper)
                owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        synchronized(wrappers) { wrappers.remove(observer) }
                    }
                })
            }
        }

        /** Observes without a lifecycle, until unsubscribed. */
        fun observe(observer: Observer<in T>) {
            onMain { data.observeForever(wrap(observer)) }
        }

        fun subscribe(observer: Observer<in T>) = observe(observer)

        fun register(observer: Observer<in T>) = observe(observer)

        fun unsubscribe(observer: Observer<*>) {
            onMain {
                val wrapper = synchronized(wrappers) { wrappers.remove(observer) }
                if (wrapper != null) data.removeObserver(wrapper)
            }
        }

        fun unregister(observer: Observer<*>) = unsubscribe(observer)

        @Suppress("UNCHECKED_CAST")
        private fun wrap(observer: Observer<in T>): Observer<Envelope> {
            val since = seq
            val wrapper = Observer<Envelope> { envelope ->
                if (envelope.seq > since) observer.onChanged(envelope.value as T)
            }
            synchronized(wrappers) {
                // A second subscription of the same observer replaces the first.
                wrappers.put(observer, wrapper)?.let { data.removeObserver(it) }
            }
            return wrapper
        }

        private fun onMain(block: () -> Unit) {
            if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
        }
    }
}
