package viewmodel

import android.view.View
import api.model.ApiClient
import api.model.FeedbackRequest
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

/**
 * Sends the text written in the rating sheet's feedback step to the backend's feedback endpoint,
 * with no e-mail and no pictures; callback runs once the request has ended, sent or not.
 */
suspend fun saveContent(content: String, callback: (View?) -> Unit) {
    ApiClient.service().submitAdvice(FeedbackRequest(content, "", arrayOf()))
        .catch { it.printStackTrace() }
        .collect()
    callback(null)
}
