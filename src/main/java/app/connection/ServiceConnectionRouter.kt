/*
 * Routes the Android binding callbacks of several unrelated owners through one ServiceConnection,
 * choosing the behavior by the type given at construction. In each branch the owner is cast to the
 * class that type expects, so a mismatched owner and type throws ClassCastException on the first
 * callback. On connect, each branch wraps or hands over the IBinder and stores it on the owner or
 * puts it on the owner's queue. On disconnect, types 0, 1, 2, 5 and 6 act on the owner, and types
 * 3, 4 and any other value do nothing.
 */
package app.connection

import C7.k
import F3.z0_2
import ad.H_2
import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Messenger
import android.os.RemoteException
import app.browser.ServiceHolder
import app.browser.SpanHolder
import app.browser.Wrapper
import app.cache.util.ActivityFunctionRef
import app.cache.util.ActivityResultCallback
import app.messenger.DownloadRegistry
import java.util.ArrayList
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.LinkedBlockingQueue
import kotlin.coroutines.CoroutineContext

/**
 * Values 0 to 6 have their own branches in both callbacks; any other value uses the Wrapper queue
 * path on connect and does nothing on disconnect.
 */
class ServiceConnectionRouter(val owner: Any, val type: Int) : ServiceConnection {

    // No-op handlers, not called from the connection callbacks.
    private fun ignoreEvent(componentName: ComponentName?) {}

    private fun ignoreNotice(componentName: ComponentName?) {}

    private fun ignoreSignal(componentName: ComponentName?) {}

    override fun onServiceConnected(componentName: ComponentName?, binderObj: IBinder?) {
        when (type) {
            // Logs the component through the owner's b, then posts a B7.f_2 built from this router
            // and the binder to a().
            0 -> (owner as k).let { service ->
                service.b.y("ServiceConnectionImpl.onServiceConnected(%s)", componentName)
                service.a().post(B7.f_2(this, binderObj))
            }
            1 -> (owner as ServiceHolder).let { holder ->
                @Suppress("UNCHECKED_CAST")
                val queue = holder.tertiary as LinkedBlockingDeque<Any?>

                val size = queue.size
                // The Messenger is set before the drain, so it is already in place when the
                // drained items are handed to DownloadRegistry, launched in a scope built from
                // holder.primary.
                holder.secondary = Messenger(binderObj)

                val tasks = ArrayList<Any?>()
                // drainTo moves every waiting item into tasks in FIFO order and empties the deque;
                // items added after this call stay in the deque.
                queue.drainTo(tasks)

                H_2.y(
                    H_2.b(holder.primary as CoroutineContext), null, null,
                    DownloadRegistry(holder, tasks, null), 3
                )
            }
            2 -> {
                val unused = r2.q_2.u

                val service = binderObj?.let {
                    // A same-process binder returns its local object, which is used directly;
                    // otherwise a new r2.h_2 wraps the raw binder. A null binder leaves service
                    // null.
                    val queryLocalInterface = binderObj.queryLocalInterface(r2.i_2.H8)
                    if (queryLocalInterface == null || queryLocalInterface !is r2.i_2) {
                        val proxy = r2.h_2()
                        proxy.n = binderObj
                        proxy as r2.i_2
                    } else {
                        queryLocalInterface as r2.i_2
                    }
                }

                val client = owner as z0_2
                // client.g is replaced even with null. client.b is only set when d succeeds, so a
                // RemoteException leaves the earlier value.
                client.g = service
                if (service != null) {
                    try {
                        client.b = service.d(
                            client.j as r2.p_2,
                            client.a
                        )
                    } catch (e: RemoteException) {
                    }
                }
            }
            3 -> {
                val a = com.facebook.internal.a_2(binderObj, 1)
                (owner as ActivityFunctionRef).remote = a
            }
            4 -> try {
                ((owner as com.facebook.applinks.b_2).v as LinkedBlockingQueue<IBinder?>).put(
                    binderObj
                )
            } catch (e: Throwable) {
                e.printStackTrace()
            }

            5 -> {
                val oaidHelper = ua.c_2.n

                // Follows the same pattern as type 2: a local interface of the right type is used
                // as is, and any other binder is wrapped in ua.b_2.
                val openDeviceIdentifierService = if (binderObj == null) null else {
                    val queryLocalInterface2 =
                        binderObj.queryLocalInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService")
                    if (queryLocalInterface2 == null || queryLocalInterface2 !is ua.d_2) {
                        ua.b_2(
                            binderObj
                        ) as ua.d_2
                    } else {
                        queryLocalInterface2 as ua.d_2
                    }
                }

                val callback = owner as ActivityResultCallback
                callback.service = openDeviceIdentifierService
                // g() and f() are only read when a listener is set. Either call failing sends the
                // exception message, which may be null, to onOaidFailed.
                if (openDeviceIdentifierService != null) {
                    try {
                        val listener = callback.holder
                        if (listener != null) {
                            val oaid = (openDeviceIdentifierService as ua.b_2).g()
                            listener.reportOaid((callback.service as ua.b_2).f(), oaid)
                        }
                    } catch (e: RemoteException) {
                        val listener = callback.holder
                        if (listener != null) {
                            listener.onOaidFailed(
                                e.message
                            )
                        }
                    } catch (e: Exception) {
                        val listener = callback.holder
                        if (listener != null) {
                            listener.onOaidFailed(
                                e.message
                            )
                        }
                    } finally {
                        // Unbinding and clearing service, context and holder happen only when both
                        // context and connection are set. If either is missing, the binding and
                        // the fields stay as they are.
                        val context2 = callback.context

                        if (context2 != null) {
                            val oaidServiceConnection = callback.connection

                            if (oaidServiceConnection != null) {
                                context2.unbindService(oaidServiceConnection)

                                callback.service = null
                                callback.context = null
                                callback.holder = null
                            }
                        }
                    }
                }
            }
            6 -> {
                val anInterface = ua.i_2.n
                var openId: ua.j? = null
                if (binderObj != null) {
                    // Any failure while resolving the interface is printed and leaves openId null,
                    // which is still stored on the owner.
                    openId = try {
                        val queryLocalInterface = binderObj.queryLocalInterface("com.heytap.openid.IOpenID")
                        if (queryLocalInterface == null || queryLocalInterface !is ua.j) {
                            ua.h_2(
                                binderObj
                            ) as ua.j
                        } else {
                            queryLocalInterface as ua.j
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        null
                    }
                }

                (owner as SpanHolder).secondary = openId
            }
            else -> {
                try {
                    ((owner as Wrapper).second as LinkedBlockingQueue<IBinder?>).put(binderObj)
                } catch (ignored: Exception) {
                    ignored.printStackTrace()
                }
            }

        }
    }

    override fun onServiceDisconnected(componentName: ComponentName?) {
        when (type) {
            0 -> (owner as k).let { service ->
                service.b.y("ServiceConnectionImpl.onServiceDisconnected(%s)", componentName)
                // Logs the component like the connect path, then posts a C7.i_2 built with this
                // router and 1 to a().
                service.a().post(C7.i_2(this, 1))
            }
            1 -> (owner as ServiceHolder).let {
                it.secondary = null
            }
            2 -> (owner as z0_2).g = null
            // The remote on ActivityFunctionRef and any binder already queued by type 4 are left
            // in place after a disconnect.
            3, 4 -> return
            // Only service is cleared; context, holder and the binding are kept.
            5 -> (owner as ActivityResultCallback).service = null
            6 -> (owner as SpanHolder).secondary = null
            else -> return
        }
    }
}
