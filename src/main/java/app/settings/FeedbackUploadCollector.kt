/*
 * Second step of a submission with images. It reads the upload credentials and builds the upload
 * URL from host and file path. It then sends the zip there with the credentials' token, registers
 * the upload and hands on to FeedbackSubmitCollector. The fields account, name and token receive
 * the upload key, the feedback content and the email, in that order. emailRef is the shared
 * reference from FeedbackClickHandler and receives the URL, so the final request can attach it.
 */
package app.settings

import api.model.ApiClient
import api.model.ApiResponse
import api.model.FileEntry
import api.model.FileEntryList
import api.model.UploadCredentials
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.EOFException
import java.io.File
import kotlin.jvm.internal.Ref

class FeedbackUploadCollector(
    @JvmField val model: FeedbackViewModel,
    @JvmField val file: File,
    @JvmField val onComplete: FeedbackClickHandler,
    @JvmField val emailRef: Ref.ObjectRef<String>,
    @JvmField val account: String,
    @JvmField val name: String,
    @JvmField val token: String
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val empty = ""
        // A response with no credentials ends the chain here as a failure.
        val credentials = (value as ApiResponse<*>).data as UploadCredentials? ?: run { onComplete.invoke(false); return }
        val host = credentials.host
        var path: String? = credentials.filePath
        // The URL stays empty when a host is given but the path is null or empty.
        var url: String = empty
        // Joins host and path with exactly one slash
        if (host != null && host.isNotEmpty()) {
            if (path != null && path.isNotEmpty()) {
                if (!host.isEmpty() && !path.isEmpty()) {
                    val lastChar = host.get(host.length - 1)
                    val firstChar = path.get(0)
                    if (lastChar != '/' && firstChar != '/') {
                        // "h" and "a/b" become "h/a/b"; "h/" and "/a" become "h/a"; a single slash
                        // on either side is kept by plain joining.
                        path = "$host/$path"
                    } else if (lastChar == '/' && firstChar == '/') {
                        path = host + path.substring(1)
                    } else {
                        path = "$host$path"
                    }
                }
                url = path
            }
        } else {
            // Without a host the path is used as it is, or an empty string when it is null.
            if (path == null) {
                path = empty
            }
            url = path
        }
        // Upload and registration run only when exist differs from 1.
        if (credentials.exist != 1) {
            try {
                // The zip is sent synchronously through execute(), as an application/zip body with
                // a Bearer header built from the credentials' token.
                ApiClient.service().uploadToUrl(
url, "Bearer " + credentials.token,
file.asRequestBody(
                        "application/zip".toMediaTypeOrNull()
                    )
                ).execute().body().toString()
            } catch (th: Throwable) {
                // An EOFException still counts as uploaded; any other throwable reports false and
                // stops the chain.
                if (!(th is EOFException)) {
                    onComplete.invoke(false)
                    return
                }
            }
            // The URL is written before registration, so FeedbackSubmitCollector sees it.
            emailRef.element = url
            // Registers the upload as one FileEntry that pairs the upload key with the URL.
            ApiClient.service().completeGcsUpload(
                FileEntryList(
                    listOf(
                        FileEntry(
                            account,
                            url
                        )
                    )
                )
            ).flowOn(Dispatchers.IO)
                .catch {
                    it.printStackTrace()
                    onComplete.invoke(false)
                }
                .collect(FeedbackSubmitCollector(emailRef, name, token, onComplete, model))
        }
    }
}
