/*
 * Handles the feedback screen's clicks and the submission result, and picks the action by the
 * index fixed at construction. Index 1 goes back. Indices 2 to 4 open the image picker for an
 * empty slot, and 5 to 7 clear a slot in activity.selectedImages. Any index above 7 checks the
 * form and starts the submission. That step copies each selected image into the view model's image
 * folder, zips the folder, hashes the zip to build an upload key and requests upload credentials.
 * FeedbackUploadCollector and then FeedbackSubmitCollector carry the chain on. Every failure and
 * the final result go to a handler built with index 0, which passes a Boolean to
 * FeedbackSubmitCoroutine.
 */
package app.settings

import android.net.Uri
import android.view.View
import android.webkit.MimeTypeMap
import api.model.ApiClient
import api.model.FeedbackRequest
import api.model.FileUploadInfo
import app.binding.FeedbackBinding
import app.common.FileNameFormatter
import app.util.NetworkUtils
import app.data.DatabaseUtils
import app.dialog2.LoadingDialog
import kotlinx.coroutines.flow.catch
import app.launch.AppScope
import app.launch.showToastFromResource
import app.util2.AppContextHolder
import com.ixvoro.quick.browser.BaseApplication
import com.ixvoro.quick.browser.ui.mine.FeedbackActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.math.BigInteger
import java.security.MessageDigest
import java.util.UUID
import java.util.zip.ZipOutputStream
import kotlin.jvm.internal.Ref

/**
 * Instances serve as (Any?) -> Any? callbacks. Index 0 expects a Boolean argument and every other
 * index casts its argument to View, so an argument of the wrong type throws ClassCastException.
 */
class FeedbackClickHandler(
    @JvmField val activity: FeedbackActivity,
    @JvmField val index: Int
) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any {
        when (index) {
            0 -> {
                // True arrives only when the final submit answered with code 0. False comes from a
                // failed copy, zip or request, or from a response without credentials.
                val success = p as Boolean
                val classId = FeedbackActivity.CLASS_ID
                // MainScope runs on the main thread, so the result reaches FeedbackSubmitCoroutine
                // there, whichever coroutine invoked this handler.
                MainScope().launch(block = FeedbackSubmitCoroutine(activity, success, null) as suspend CoroutineScope.() -> Unit)
                return Unit
            }

            1 -> {
                p as View
                val classId = FeedbackActivity.CLASS_ID
                activity.onBackPressed()
                return Unit
            }

            2 -> {
                p as View
                val classId = FeedbackActivity.CLASS_ID
                // A slot can be picked only while its remove button is GONE, that is, while it
                // shows no image. pickSlot is set to the slot's index before the picker opens.
                if (activity.binding.removeButton1.visibility == View.GONE) {
                    activity.pickSlot = 0
                    activity.imagePickerLauncher.launch(
                        "image/*"
                    )
                }
                return Unit
            }

            3 -> {
                p as View
                val classId = FeedbackActivity.CLASS_ID
                // Same rule as slot 0, for slot index 1.
                if (activity.binding.removeButton2.visibility == View.GONE) {
                    activity.pickSlot = 1
                    activity.imagePickerLauncher.launch(
                        "image/*"
                    )
                }
                return Unit
            }

            4 -> {
                p as View
                val classId = FeedbackActivity.CLASS_ID
                // Same rule as slot 0, for slot index 2.
                if (activity.binding.removeButton3.visibility == View.GONE) {
                    activity.pickSlot = 2
                    activity.imagePickerLauncher.launch(
                        "image/*"
                    )
                }
                return Unit
            }

            5 -> {
                p as View
                val classId = FeedbackActivity.CLASS_ID
                // Clearing a slot nulls its selectedImages entry. Submission skips null entries,
                // so the other images keep their slots on screen but are renumbered when uploaded.
                activity.binding.image1.setImageDrawable(null)
                activity.binding.removeButton1.setVisibility(View.GONE)
                activity.selectedImages[0] = null
                activity.refreshImages()
                return Unit
            }

            6 -> {
                p as View
                val classId = FeedbackActivity.CLASS_ID
                // Same clearing steps as slot 0, for slot index 1.
                activity.binding.image2.setImageDrawable(null)
                activity.binding.removeButton2.setVisibility(View.GONE)
                activity.selectedImages[1] = null
                activity.refreshImages()
                return Unit
            }

            7 -> {
                p as View
                val classId = FeedbackActivity.CLASS_ID
                // Same clearing steps as slot 0, for slot index 2.
                activity.binding.image3.setImageDrawable(null)
                activity.binding.removeButton3.setVisibility(View.GONE)
                activity.selectedImages[2] = null
                activity.refreshImages()
                return Unit
            }

            else -> {
                p as View
                val classId = FeedbackActivity.CLASS_ID
                val email =
                    activity.binding.emailInput.text.toString().trim()
                if (!Regex("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$").matches(email)) {
                    showToastFromResource(2131952702)
                } else if (!NetworkUtils.isConnected()) {
                    // With no connection only a toast appears; the button and dialog are left
                    // untouched.
                    showToastFromResource(2131952505)
                } else {
                    // The button is disabled before any work starts, so repeated taps don't launch
                    // a second submission while this one runs.
                    activity.binding.submitButton.setEnabled(false)
                    val loadingDialog = LoadingDialog()
                    activity.loadingDialog = loadingDialog
                    loadingDialog.setCancelable(false)
                    val loadingDialog2 = activity.loadingDialog
                    if (loadingDialog2 != null) {
                        val supportFragmentManager = activity.supportFragmentManager
                        loadingDialog2.showSafely(supportFragmentManager)
                    }
                    // Only non-null slots are kept, in slot order. With slots 0 and 2 filled,
                    // imageUris holds two entries at positions 0 and 1.
                    val imageUris = ArrayList<Uri>()
                    for (selected in activity.selectedImages) {
                        if (selected != null) {
                            imageUris.add(selected)
                        }
                    }
                    val viewModel = activity.viewModelLazy.value as FeedbackViewModel
                    val content =
                        activity.binding.contentInput.text.toString().trim()
                    // One fresh index-0 handler is the single completion callback passed down the
                    // whole chain.
                    val onComplete = FeedbackClickHandler(activity, 0)
                    AppScope.appScope.launch {
                        // This stays empty unless FeedbackUploadCollector stores the uploaded
                        // file's URL in it. FeedbackSubmitCollector attaches a file only when it
                        // is non-empty.
                        val fileUrlRef = Ref.ObjectRef<String>()
                        fileUrlRef.element = ""
                        if (imageUris.isNotEmpty()) {
                            val imageDir = viewModel.imageDir
                            FileNameFormatter.prepareDir(imageDir.value)
                            for ((position, uri) in imageUris.withIndex()) {
                                val application = BaseApplication.instance
                                // The extension comes from the content resolver's MIME type. A URI
                                // whose type maps to no extension is skipped, without being copied
                                // or reported.
                                val type =
                                    AppContextHolder.context.contentResolver.getType(uri)
                                val fileExtensionFromUrl = MimeTypeMap.getSingleton()
                                    .getExtensionFromMimeType(type)
                                if (fileExtensionFromUrl != null) {
                                    // Names use the position in imageUris, not the slot: a PNG at
                                    // position 1 becomes 1_feedback.png.
                                    val target = File(imageDir.value, position.toString() + "_feedback." + fileExtensionFromUrl)
                                    val parentFile = target.getParentFile()
                                    if (parentFile != null && !parentFile.exists()) {
                                        parentFile.mkdirs()
                                    }
                                    val inputStream = AppContextHolder.context.contentResolver.openInputStream(uri)
                                    val fileOutputStream = FileOutputStream(target)
                                    // Copies the picked image into the feedback folder; null marks a failed copy
                                    val file: File? = try {
                                        inputStream?.use { input ->

                                            fileOutputStream.use { output ->
                                                input.copyTo(
                                                    output,
                                                    8192
                                                )
                                            }
                                        }
                                        // The try yields target once the copy block finishes, and
                                        // null only if an exception was thrown.
                                        target
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        null
                                    } finally {
                                        inputStream?.close()
                                        fileOutputStream.close()
                                    }
                                    // A failed copy reports false and ends the submission.
                                    if (file == null) {
                                        onComplete.invoke(false)
                                        return@launch
                                    }
                                }
                            }
                            // The whole image folder is zipped into zipPath. zipped stays false if
                            // either path gives no File, if addToZip returns false or if an
                            // exception is thrown.
                            val dirPath = imageDir.value
                            val zipPath = viewModel.zipPath
                            val zipPathValue = zipPath.value
                            val imageDirFile = FileNameFormatter.fileOrNull(dirPath)
                            val zipTarget = FileNameFormatter.fileOrNull(zipPathValue)
                            var zipped = false
                            if (imageDirFile != null && zipTarget != null) {
                                var zipStream: ZipOutputStream? = null
                                try {
                                    zipStream = ZipOutputStream(FileOutputStream(zipTarget))
                                    zipped =
                                        DatabaseUtils.addToZip(
                                            zipStream,
                                            imageDirFile,
                                            ""
                                        )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                } finally {
                                    // Closing in finally writes the zip's trailing data and
                                    // releases the file even when addToZip threw.
                                    zipStream?.close()
                                }
                            }
                            if (zipped) {
                                val zipFile = File(zipPath.value)
                                val builder = StringBuilder()
                                val fileInputStream = FileInputStream(zipFile)
                                var hash = ""
                                try {
                                    // The zip is streamed through SHA-256 in 2048-byte reads.
                                    // %064x pads the digest to 64 hex digits and keeps the leading
                                    // zeros that BigInteger alone would drop.
                                    val messageDigest = MessageDigest.getInstance("SHA-256")
                                    val buffer = ByteArray(2048)
                                    while (true) {
                                        val read = fileInputStream.read(buffer, 0, 2048)
                                        if (read <= 0) {
                                            break
                                        }
                                        messageDigest.update(buffer, 0, read)
                                    }
                                    hash = String.format("%064x", BigInteger(1, messageDigest.digest()))
                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                } finally {
                                    try {
                                        fileInputStream.close()
                                    } catch (e: IOException) {
                                    }
                                }
                                // The upload key is the hash, the byte length and a random UUID
                                // joined with no separators, for example the 64 hex digits, then
                                // 5120, then the UUID. If hashing failed, the key starts with the
                                // length.
                                val withLength = builder.append(hash).append(zipFile.length())
                                val uuid = UUID.randomUUID()
                                val uploadKey = withLength.append(uuid).toString()
                                val service = ApiClient.service()
                                val name = zipFile.name
                                try {
                                // The catch operator handles only upstream errors. Exceptions
                                // thrown inside FeedbackUploadCollector reach the surrounding try,
                                // which also reports false.
                                service.createGcsToken(
                                    FileUploadInfo(
                                        1,
                                        8,
                                        uploadKey,
                                        name
                                    )
                                ).flowOn(Dispatchers.IO)
                                    .catch { it.printStackTrace(); onComplete.invoke(false) }
                                    .collect(
                                    FeedbackUploadCollector(
                                        viewModel,
                                        zipFile,
                                        onComplete,
                                        fileUrlRef,
                                        uploadKey,
                                        content,
                                        email
                                    )
                                )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    onComplete.invoke(false)
                                }
                            } else {
                                // Without a zip there is nothing to upload, so the submission
                                // reports false.
                                onComplete.invoke(false)
                            }
                        } else {
                            // Without images the advice is sent directly with an empty file list,
                            // and success means response code 0.
                            ApiClient.service().submitAdvice(FeedbackRequest(content, email, arrayOf<String>()))
                                .flowOn(Dispatchers.IO)
                                .catch { it.printStackTrace(); onComplete.invoke(false) }
                                .collect { onComplete.invoke(it.code == 0) }
                        }
                    }
                }
                return Unit
            }
        }
    }
}
