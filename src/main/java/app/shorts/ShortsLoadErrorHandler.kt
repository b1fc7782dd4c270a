package app.shorts

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Catches a failure that escapes a shorts page load and clears the loading and refreshing flags,
 * so the next load can start.
 */
class ShortsLoadErrorHandler(private val viewModel: ShortsViewModel) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.refreshing.postValue(false)
        viewModel.loadingState.postValue(false)
    }
}
