package shorts

import app.logging.Logger
import app.news.NewsSearchViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The error handler of the news list's header load (NewsSearchViewModel.ensureJob): a failed load is
 * only logged, so the page loads that wait for it go on.
 */
class SearchErrorHandler(private val viewModel: NewsSearchViewModel) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.logError(exception)
    }
}
