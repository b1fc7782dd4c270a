package J4

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import app.location.ErrorCode
import app.locator.LocationFetcher
// Modes 2 to 5 and the codec mode act on library internals and classes not in the build:
/*
import E3.MultiRoleAdapter
import ad.CoroutineLauncher
import com.blankj.utilcode.util.MessengerUtils
import com.facebook.login.m_2
*/
import kotlin.coroutines.CoroutineContext
/*
import m1.CodecBuffer
import m1.CodecWorker
import t6.ErrorLogger
import V0.ReceiverRegistry
import V0.ReceiverEntry
import V8.SessionUpdateJob
import X4.MessengerCallbacks
*/
import java.lang.ref.WeakReference

/**
 * Handler whose handleMessage behaviour is chosen by mode, and each mode casts payload to a
 * different type. Any mode outside 0 to 6 falls through to the codec branch.
 */
class DispatchHandler : Handler {
    @JvmField
    val mode: Int

    @JvmField
    var payload: Any? = null

    constructor() : super() {
        mode = 6
    }

    constructor(payload: Any?, mode: Int) : super() {
        this.mode = mode
        this.payload = payload
    }

    /**
     * A null looper throws here before the handler is built.
     */
    constructor(payload: Any?, looper: Looper?, mode: Int) : super(looper!!) {
        this.mode = mode
        this.payload = payload
    }

    /**
     * Always runs on the main looper. The given context is only used to launch the session update
     * job.
     */
    constructor(backgroundDispatcher: CoroutineContext) : super(Looper.getMainLooper()) {
        mode = 3
        payload = backgroundDispatcher
    }

    override fun handleMessage(message: Message) {
        when (mode) {
            // what 0 sends event 2 with an empty string. what 1 sends event 3 and also needs a
            // non-null String in obj. Other values are ignored.
            0 -> {
                val what = message.what
                val b = payload as WebViewHost
                if (what != 0) {
                    if (what == 1) {
                        val data = message.data
                        if (data != null) {
                            val string = data.getString("url")
                            val title = data.getString("title")
                            val str = message.obj as String?
                            if (str != null) {
                                b.pendingCallback?.handleEvent(3, str, title ?: "", string ?: "")
                            }
                        }
                    }
                } else {
                    val data = message.data
                    if (data != null) {
                        val string = data.getString("url")
                        val title = data.getString("title")
                        b.pendingCallback?.handleEvent(2, "", title ?: "", string ?: "")
                    }
                }
            }
            1 -> {
                super.handleMessage(message)
                val b = payload as LocationFetcher
                val booleanArray = b.flags as BooleanArray
                // The flag makes the timeout fire at most once, however many messages arrive.
                if (!booleanArray[0]) {
                    booleanArray[0] = true
                    b.cancel()
                    val callback = b.callback as Function1<ErrorCode, Unit>?
                    callback?.invoke(ErrorCode.PERMISSION_TIME_OUT)
                }
            }
            /*
            2 -> {
                if (message.what == 1) {
                    val b = payload as ReceiverRegistry
                    // Drains in rounds until the queue is empty. The return leaves handleMessage,
                    // so super is skipped for what 1.
                    while (true) {
                        val length: Int
                        var pending = emptyArray<MultiRoleAdapter>()
                        synchronized(b.lock) {
                            length = b.pending.size
                            if (length <= 0) {
                                return
                            }
                            // Snapshots and clears the queue under the lock, so onReceive below
                            // runs without holding b.lock.
                            pending = b.pending.toTypedArray()
                            b.pending.clear()
                        }
                        for (index in 0 until length) {
                            val triple = pending[index]
                            val size = (triple.secondary as ArrayList<*>).size
                            for (i2 in 0 until size) {
                                val entry = (triple.secondary as ArrayList<*>)[i2] as ReceiverEntry
                                // Cancelled entries stay in the list but are skipped.
                                if (!entry.cancelled) {
                                    entry.receiver.onReceive(b.context, triple.primary as Intent)
                                }
                            }
                        }
                    }
                }
                super.handleMessage(message)
            }
            3 -> {
                if (message.what == 3) {
                    val data = message.data
                    // A missing bundle or extra becomes an empty string.
                    val orDefault = data?.getString("SessionUpdateExtra") ?: ""
                    val context = payload as CoroutineContext
                    val currentCoroutineScope = CoroutineLauncher.scopeFor(context)
                    CoroutineLauncher.launch(currentCoroutineScope, null, null, SessionUpdateJob(orDefault, null), 3)
                } else {
                    message.toString()
                    super.handleMessage(message)
                }
            }
            4 -> {
                val what = message.what
                val b = payload as MessengerUtils.ServerService
                if (what != 0) {
                    if (what != 1) {
                        if (what != 2) {
                            super.handleMessage(message)
                        } else {
                            MessengerUtils.ServerService.w
                            b.a(message)
                            val data = message.data
                            if (data != null) {
                                val string = data.getString("MESSENGER_UTILS")
                                if (string != null && MessengerCallbacks.cache.get(string) != null) {
                                    throw ClassCastException()
                                }
                            }
                        }
                    } else {
                        b.n.remove(message.arg1)
                    }
                } else {
                    b.n.put(message.arg1, message.replyTo)
                }
            }
            5 -> {
                // Once ErrorLogger reports this handler, later messages are ignored.
                if (!ErrorLogger.isReported(this)) {
                    try {
                        val b = payload as m_2
                        if (message.what == b.z) {
                            val data = message.data
                            if (data.getString("com.facebook.platform.status.ERROR_TYPE") != null) {
                                // An error type in the reply is passed on as a null bundle.
                                b.a(null)
                            } else {
                                b.a(data)
                            }
                            try {
                                // Android throws IllegalArgumentException when the connection is
                                // not bound; that case is ignored.
                                b.n.unbindService(b)
                            } catch (e: IllegalArgumentException) {
                            }
                        }
                    } catch (e: Throwable) {
                        ErrorLogger.report(this, e)
                    }
                }
            }
            */
            6 -> {
                val what = message.what
                // -1, -2 and -3 are the DialogInterface button ids. They go to the click listener
                // in obj, and the dialog may be null once its weak reference is cleared.
                if (what != -3 && what != -2 && what != -1) {
                    if (what == 1) {
                        val dialogInterface = message.obj as DialogInterface
                        dialogInterface.dismiss()
                    }
                } else {
                    val listener = message.obj as DialogInterface.OnClickListener
                    listener.onClick(
                        (payload as WeakReference<*>).get() as DialogInterface?,
                        message.what
                    )
                }
            }
            /*
            else -> {
                val b = payload as CodecWorker
                var buffer: CodecBuffer? = null
                val what = message.what
                if (what != 1) {
                    if (what != 2) {
                        if (what != 3) {
                            if (what != 4) {
                                // Keep only the first recorded failure
                                val failure = b.failure
                                val error = IllegalStateException(message.what.toString())
                                // Stops as soon as this CAS wins or another failure is already
                                // present.
                                while (!failure.compareAndSet(null, error) && failure.get() == null) {
                                }
                            } else {
                                val obj = message.obj as Bundle
                                try {
                                    b.codec.setParameters(obj)
                                } catch (e: RuntimeException) {
                                    val failure = b.failure
                                    while (!failure.compareAndSet(null, e) && failure.get() == null) {
                                    }
                                }
                            }
                        } else {
                            b.output.flush()
                        }
                    } else {
                        val item = message.obj as CodecBuffer
                        buffer = item
                        val index = item.index
                        val cryptoInfo = item.cryptoInfo
                        val presentationTimeUs = item.presentationTimeUs
                        val flags = item.flags
                        try {
                            // Secure queueing is serialized on the lock shared by all CodecWorker
                            // instances. Plain queueing is not.
                            synchronized(CodecWorker.lock) {
                                b.codec.queueSecureInputBuffer(index, 0, cryptoInfo, presentationTimeUs, flags)
                            }
                        } catch (e: RuntimeException) {
                            val failure = b.failure
                            while (!failure.compareAndSet(null, e) && failure.get() == null) {
                            }
                        }
                    }
                } else {
                    val item = message.obj as CodecBuffer
                    buffer = item
                    val index = item.index
                    val size = item.size
                    val presentationTimeUs = item.presentationTimeUs
                    val flags = item.flags
                    try {
                        b.codec.queueInputBuffer(index, 0, size, presentationTimeUs, flags)
                    } catch (e: RuntimeException) {
                        val failure = b.failure
                        while (!failure.compareAndSet(null, e) && failure.get() == null) {
                        }
                    }
                }
                // Buffers from what 1 and 2 go back to the pool even when queueing failed.
                if (buffer != null) {
                    val pool = CodecWorker.pool
                    synchronized(pool) { pool.add(buffer) }
                }
            }
            */
            else -> {}
        }
    }
}
