/*
 * Continuation base that keeps a coroutine context and lazily wraps itself for dispatch.
 * intercepted() builds a DispatchedContinuation and caches it when the context holds an
 * interceptor; otherwise it caches and returns this object. releaseIntercepted() is for after that
 * cached wrapper is done with. It waits while the wrapper shows the claimed marker, detaches any
 * pending AwaitReadyCoroutine found there, and then replaces the cache with
 * ReleasedSentinel.value.
 */
package app.flow.coroutine

import continuation.Continuation2
import coroutines.AwaitReadyCoroutine
import coroutines.CoroutineDispatcher
import dispatch.DispatchedContinuation
import dispatch.Symbols
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.ContinuationInterceptor

abstract class ContinuationImpl : BaseAdAdapter {
    @Transient
    private var intercepted: Continuation2<Any?>? = null
    private val _context: CoroutineContext?

    constructor(completion: Continuation2<Any?>?, _context: CoroutineContext?) : super(completion) {
        this._context = _context
    }

    /**
     * When no explicit context is given, the completion's context is used; a null completion
     * leaves it null, and reading context then throws.
     */
    constructor(completion: Continuation2<Any?>?) : this(
        completion,
        completion?.context,
    ) {
    }

    override val context: CoroutineContext
        get() = this@ContinuationImpl._context!!

    /**
     * The cast assumes any interceptor is a CoroutineDispatcher; another interceptor type throws
     * ClassCastException.
     */
    fun intercepted(): Continuation2<Any?> {
        var intercept =
            intercepted
        if (intercept == null) {
            val interceptor = context[ContinuationInterceptor]
            intercept = (if (interceptor != null) DispatchedContinuation(interceptor as CoroutineDispatcher, this) else this)
            intercepted = intercept
        }
        return intercept
    }

    override fun releaseIntercepted() {
        val intercept = intercepted
        if (intercept != null && intercept !== this) {
            val key: CoroutineContext.Key<*> = ContinuationInterceptor
            context[key]!! as ContinuationInterceptor
            val dispatched = intercept as DispatchedContinuation<*>
            // spin while the claimed marker is set
            while (DispatchedContinuation.A.get(dispatched) === Symbols.CLAIMED) {
            }
            val pending = DispatchedContinuation.A.get(dispatched) as? AwaitReadyCoroutine<*>
            pending?.detach()
        }
        // This is set even when nothing was wrapped; later intercepted() calls return the sentinel
        // instead of building a new wrapper.
        this.intercepted = ReleasedSentinel.value
    }
}
