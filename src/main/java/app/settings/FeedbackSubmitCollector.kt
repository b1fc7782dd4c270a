/*
 * Final step of a submission with images. Once the upload is registered, it sends the feedback
 * text, the email and the uploaded file URL, then reports whether the server answered with code 0.
 */
package app.settings

import api.model.ApiClient
import api.model.ApiResponse
import api.model.FeedbackRequest
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn
import kotlin.jvm.internal.Ref

class FeedbackSubmitCollector(
    @JvmField val fileUrlRef: Ref.ObjectRef<String>,
    @JvmField val content: String,
    @JvmField val email: String,
    @JvmField val onComplete: FeedbackClickHandler,
    @JvmField val model: FeedbackViewModel
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The registration response is only cast; its contents don't change what is submitted.
        val apiResponse = value as ApiResponse<*>
        // Attach the uploaded archive only when one was uploaded
        val fileUrls = if (fileUrlRef.element.isEmpty()) null else arrayOf(fileUrlRef.element)
        ApiClient.service().submitAdvice(FeedbackRequest(content, email, fileUrls))
            .flowOn(Dispatchers.IO)
            .catch {
                it.printStackTrace()
                onComplete.invoke(false)
            }
            .collect { onComplete.invoke(it.code == 0) }
    }
}
