package app.settings

import api.model.ApiClient
import api.model.ApiResponse
import api.model.FeedbackRequest
import app.flow.FeedbackSubmitFlowCollector
import app.flow.FlowCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn
import kotlin.jvm.internal.Ref

/**
 * The last step after the upload is confirmed: it sends the content and email together with the
 * uploaded URL.
 */
class FeedbackSubmitCollector(
    @JvmField val fileUrlRef: Ref.ObjectRef<String>,
    @JvmField val content: String,
    @JvmField val email: String,
    @JvmField val onComplete: FeedbackClickHandler,
    @JvmField val model: FeedbackViewModel
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The response is only cast and not read further; any other type throws
        // ClassCastException.
        val apiResponse = value as ApiResponse
        // Attach the uploaded archive only when one was uploaded
        val fileUrls = if (fileUrlRef.element.isEmpty()) null else arrayOf(fileUrlRef.element)
        dd.u_2(
            ApiClient.service().submitAdvice(FeedbackRequest(content, email, fileUrls))
                .flowOn(Dispatchers.IO),
            FlowCallback(3, null, 22)
        ).collect(
            FeedbackSubmitFlowCollector(
                11,
                onComplete,
                model
            )
        )
    }
}
