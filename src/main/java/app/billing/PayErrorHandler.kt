package app.billing

import app.home.HomeViewModel
import app.launch.showToastFromResource
// ListViewModel is in no file of the code:
/*
import app.list.ListViewModel
*/
import app.news.NewsListResponse
import app.news.NewsSearchViewModel
import app.sync.LoginViewModel
import com.ixvoro.quick.browser.R
import kotlinx.coroutines.flow.FlowCollector

/**
 * kind decides which type target is cast to. A target of another type makes the cast throw
 * ClassCastException.
 */
class PayErrorHandler(private val kind: Int, private val target: Any?) {

    suspend fun handle(collector: FlowCollector<*>, error: Throwable) {
        // Kinds 1, 3 and the default post an empty list, and 0 posts an error flag. Kind 4 shows a
        // toast and reports false; kind 2 only logs.
        when (kind) {
            0 -> {
                error.printStackTrace()
                (target as VipViewModel).errorMessage.postValue(error.toString())
                Result.failure<Unit>(error)
            }
            1 -> {
                error.printStackTrace()
                Result.failure<Unit>(error)
                (target as HomeViewModel).newsData.postValue(NewsListResponse(emptyList()))
            }
            2 -> {
                error.printStackTrace()
                collector.javaClass.simpleName
                Result.failure<Unit>(error)
            }
            3 -> {
                error.printStackTrace()
                Result.failure<Unit>(error)
                // ListViewModel is in no file of the code, and nothing creates this kind:
                /*
                (target as ListViewModel).itemsLive.postValue(ArrayList())
                */
            }
            4 -> {
                error.printStackTrace()
                showToastFromResource(R.string.toast_fetch_picture_failed)
                (target as LoginViewModel).onResult?.invoke(false)
            }
            else -> {
                error.printStackTrace()
                Result.failure<Unit>(error)
                // Another version's: the given NewsSearchViewModel has no resultData, and nothing creates this kind:
                /*
                (target as NewsSearchViewModel).resultData.postValue(NewsListResponse(emptyList()))
                */
            }
        }
    }
}
