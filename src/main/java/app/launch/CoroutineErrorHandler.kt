/*
 * Provides one shared coroutine exception handler that can be added to any coroutine context.
 */
package app.launch

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class CoroutineErrorHandler  constructor(key: CoroutineContext.Key<*>) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    // Uncaught coroutine exceptions are deliberately ignored.
    override fun handleException(context: CoroutineContext, exception: Throwable) {

    }
    companion object {
        /**
         * Registered under CoroutineExceptionHandler.Key, so a context lookup for an exception
         * handler finds this instance.
         */
        val instance = CoroutineErrorHandler(CoroutineExceptionHandler.Key)
    }
}
