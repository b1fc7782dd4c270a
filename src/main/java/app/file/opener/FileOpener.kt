/*
 * Picks how to open a local file from its suffix and hands it to a viewer. open() resolves a MIME
 * type through getMimeType and branches on it. Package archives go to the installer or to the
 * unknown-sources settings screen, and images, videos and three archive types go to openMedia. An
 * unknown type shows StorageGuideFragment, and everything else goes to an external ACTION_VIEW
 * intent with fallbacks. Outside launches use the "<package>.fileprovider" content URI authority,
 * and most failures are only printed, while openPath builds a FileInfo from a bare path and enters
 * through open().
 */
package app.file.opener

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import app.browser.callbacks.BrowserActionFunction
import app.data.DatabaseUtils
import app.tasks.FileNameUtils
import app.util2.AppContextHolder
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.file.PhotoOpenActivity
import com.ixvoro.quick.browser.file.VideoOpenActivity
import file.type.ApkFileInfo
import file.type.ArchiveExtensions
import file.type.AudioExtensions
import file.type.DocumentExtensions
import file.type.FileInfo
import file.type.ImageExtensions
import file.type.VideoExtensions
import java.io.File

object FileOpener {

    val mimeTypes = arrayOf(
        "image/*",
        "video/*",
        "text/plain",
        "audio/*",
        "application/vnd.android.package-archive"
    )

    /**
     * Suffixes mapped to text/plain. getMimeType checks them after the image, video, audio and
     * package lists, so a suffix that also appears in one of those earlier lists takes that list's
     * type instead.
     */
    val textSuffixes = arrayOf("txt", "xml", "json")

    // Extension to MIME type pairs used for documents and archives
    val mimeTypeTable = arrayOf(
        arrayOf(".doc", "application/msword"),
        arrayOf(".docx", "application/msword"),
        arrayOf(".xls", "application/vnd.ms-excel"),
        arrayOf(".xlsx", "application/vnd.ms-excel"),
        arrayOf(".csv", "application/vnd.ms-excel"),
        arrayOf(".pdf", "application/pdf"),
        arrayOf(".pps", "application/vnd.ms-powerpoint"),
        arrayOf(".ppt", "application/vnd.ms-powerpoint"),
        arrayOf(".pptx", "application/vnd.ms-powerpoint"),
        arrayOf(".wps", "application/vnd.ms-works"),
        arrayOf(".rar", "application/x-rar-compressed"),
        arrayOf(".7z", "application/x-7z-compressed"),
        arrayOf(".dwg", "application/x-dwg"),
        arrayOf(".zip", "application/zip"),
        arrayOf(".gz", "application/x-gzip"),
        arrayOf(".gtar", "application/x-gtar"),
        arrayOf(".tar", "application/x-tar"),
        arrayOf(".tgz", "application/x-compressed"),
        arrayOf(".apk", "application/vnd.android.package-archive"),
        arrayOf(".asf", "video/x-ms-asf"),
        arrayOf(".rtf", "application/rtf"),
        arrayOf(".bin", "application/octet-stream"),
        arrayOf(".class", "application/octet-stream"),
        arrayOf(".exe", "application/octet-stream"),
        arrayOf(".mpc", "application/vnd.mpohun.certificate"),
        arrayOf(".msg", "application/vnd.ms-outlook"),
        arrayOf(".z", "application/x-compress"),
        arrayOf(".htm", "text/html"),
        arrayOf(".html", "text/html"),
        arrayOf(".shtml", "text/html"),
        arrayOf(".jar", "application/java-archive"),
        arrayOf(".js", "application/x-javascript"),
        arrayOf(".chm", "application/x-chm")
    )

    /**
     * Needs a FragmentActivity that is still alive: any other context, or an activity being
     * destroyed or finishing, makes the call do nothing. extras reach only openMedia, where the
     * video branch reads its "KEY_TAG" string.
     */
    fun open(context: Context, info: FileInfo, extras: Bundle?) {
        val activity = context as? FragmentActivity ?: return
        if (activity.isDestroyed || activity.isFinishing) return

        val suffix = info.suffixName
        val mimeType = getMimeType(suffix)

        // Branching is on the resolved MIME string, so the archive entries below match only when
        // lookupMimeType returned exactly those values for the suffix.
        when (mimeType) {
            "application/vnd.android.package-archive" -> {
                val filePath = info.path
                // Where the app may already request installs, installApk launches at once;
                // otherwise the user is first sent to this package's unknown-sources settings
                // screen.
                if (context.packageManager.canRequestPackageInstalls()) {
                    installApk(context, filePath)
                } else {
                    try {
                        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                        intent.setData(Uri.parse("package:" + context.packageName))
                        // The lifecycle observer is added with code 0, the context and the APK
                        // path before the settings screen starts.
                        if (context is Activity) {
                            (context as FragmentActivity).lifecycle.addObserver(OnResumeActivityListener(0, context, filePath))
                            // Request code for the unknown-sources settings screen
                            context.startActivityForResult(intent, 9487)
                        } else {
                            context.startActivity(intent)
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        // If the settings screen cannot be started, installation is attempted
                        // anyway, and installApk swallows its own failure.
                        installApk(context, filePath)
                    }
                }
            }
            "image/*", "video/*", "application/zip", "application/x-rar-compressed", "application/x-7z-compressed" -> {
                // Only this one file is passed as the list, so an image opened from here shows
                // alone at position 0.
                openMedia(context, info, arrayListOf(info), extras)
            }
            "*/*" -> {
                val dialog = StorageGuideFragment()
                dialog.onConfirm = BrowserActionFunction(24, context, info)
                dialog.show(activity.supportFragmentManager)
            }
            else -> {
                val file = File(info.path)
                // First attempt is a direct ACTION_VIEW with the suffix's type; any exception,
                // such as no matching app, drops to the chooser path below.
                try {
                    context.startActivity(createViewIntent(context, getMimeType(suffix), file))
                } catch (e: Exception) {
                    e.printStackTrace()
                    val title = context.getString(R.string.open_file_with)
                    // This inner try covers getUriForFile, which throws for a file outside the
                    // provider's configured paths, and openTextWithChooser, which catches only
                    // ActivityNotFoundException itself.
                    try {
                        val intent = Intent(Intent.ACTION_VIEW)
                        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
                        val path = file.absolutePath
                        intent.setDataAndType(uri, getMimeType(path))
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        val chooser = Intent.createChooser(intent, title)
                        // resolveActivity returning null means no app can take the chooser, so the
                        // file is offered again typed as plain text.
                        if (chooser.resolveActivity(context.packageManager) != null) {
                            context.startActivity(chooser)
                        } else {
                            openTextWithChooser(context, title, file)
                        }
                    } catch (e2: Throwable) {
                        e2.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Chooses the viewer by the runtime type of info, not by MIME type. A zip or rar reaching here
     * from open() therefore falls to openFileSafely unless its FileInfo is a video or image type.
     */
    fun openMedia(
        context: Context,
        info: FileInfo,
        files: ArrayList<FileInfo>,
        extras: Bundle?
    ) {
        when (info) {
            is VideoExtensions -> {
                // tag is null when extras is null or holds no "KEY_TAG".
                val tag = extras?.getString("KEY_TAG")
                val path = info.path
                val intent = Intent(context, VideoOpenActivity::class.java)
                intent.putExtra("path", path)
                intent.putExtra("data", info)
                intent.putExtra("KEY_TAG", tag)
                context.startActivity(intent)
            }

            is ImageExtensions -> {
                // Builds the gallery from the image entries of files only, and selectedIndex
                // counts positions within that filtered list. Example: files [image A, video B,
                // image C] with info C gives mediaList [A, C] and selectedIndex 1. If two entries
                // share info's path, the later one wins.
                val mediaList = ArrayList<String>()
                var selectedIndex = 0
                var i = 0
                for (item in files) {
                    if (item is ImageExtensions) {
                        mediaList.add(item.path)
                        if (info.path == item.path) {
                            selectedIndex = i
                        }
                        i++
                    }
                }
                // Nothing opens when files holds no image entries.
                if (mediaList.isNotEmpty()) {
                    // The path list reaches PhotoOpenActivity through this static field, not
                    // through the intent. It must therefore be assigned before startActivity, and
                    // every later call replaces it.
                    PhotoOpenActivity.imagePaths = mediaList
                    if (context != null) {
                        val intent = Intent(context, PhotoOpenActivity::class.java)
                        intent.putExtra("currentPosition", selectedIndex)
                        intent.putExtra("data", info)
                        context.startActivity(intent)
                    }
                }
            }

            else -> {
                // Anything else gets an external viewer typed from its suffix, with a toast when
                // no app accepts it.
                openFileSafely(context, getMimeType(info.suffixName), File(info.path))
            }
        }
    }

    fun getMimeType(suffixName: String): String {
        val mimeType: String
        if (TextUtils.isEmpty(suffixName)) {
            return "*/*"
        }
        for (img in ImageExtensions.images) {
            if (img.equals(suffixName, ignoreCase = true)) {
                mimeType = "image/*"
                return mimeType
            }
        }
        for (video in VideoExtensions.videos) {
            if (video.equals(suffixName, ignoreCase = true)) {
                mimeType = "video/*"
                return mimeType
            }
        }
        for (audio in AudioExtensions.allAudio) {
            if (audio.equals(suffixName, ignoreCase = true)) {
                mimeType = "audio/*"
                return mimeType
            }
        }
        for (pkg in ApkFileInfo.extensions) {
            if (pkg.equals(suffixName, ignoreCase = true)) {
                mimeType = "application/vnd.android.package-archive"
                return mimeType
            }
        }
        for (suffix in textSuffixes) {
            if (suffix.equals(suffixName, ignoreCase = true)) {
                mimeType = "text/plain"
                return mimeType
            }
        }
        for (suffix in DocumentExtensions.allDocuments) {
            if (suffix.equals(suffixName, ignoreCase = true)) {
                mimeType = lookupMimeType(suffixName) ?: "text/plain"
                return mimeType
            }
        }
        var doubtMime = "*/*"
        for (suffix in ArchiveExtensions.archives) {
            if (suffix.equals(suffixName, ignoreCase = true)) {
                val archiveMime = lookupMimeType(suffixName)
                if (archiveMime != null) {
                    doubtMime = archiveMime
                }
                break
            }
        }
        return doubtMime
    }

    fun createViewIntent(context: Context, mimeType: String, file: File): Intent {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val uri: Uri? =
            try {
                FileProvider.getUriForFile(
                    context,
                    context.packageName + ".fileprovider",
                    file
                )
            } catch (e: Throwable) {
                try {
                    e.printStackTrace()
                    Uri.fromFile(file)
                } catch (e2: Throwable) {
                    e2.printStackTrace()
                    null
                }
            }
        intent.setDataAndType(uri, mimeType)
        return intent
    }

    /**
     * Matches a bare suffix against mimeTypeTable, prefixing a dot when the input has none.
     * Example: "ZIP" becomes ".ZIP", equals ".zip" ignoring case, and returns "application/zip".
     * "tar.gz" already has a dot, so it is compared as is, matches no entry and returns null.
     */
    private fun lookupMimeType(filePath: String): String? {
        var targetSuffix = filePath
        if (filePath.indexOf(".") == -1) {
            targetSuffix = ".$filePath"
        }
        for (mime in mimeTypeTable) {
            if (targetSuffix.equals(mime[0], ignoreCase = true)) {
                return mime[1]
            }
        }
        return null
    }

    /**
     * Hands the APK to the system installer through a content URI from the app's file provider.
     * Any failure, including getUriForFile rejecting the file or no installer being found, is only
     * printed.
     */
    fun installApk(context: Context, filePath: String) {
        try {
            val file = File(filePath)
            val uri = FileProvider.getUriForFile(
                context,
                context.applicationContext.packageName + ".fileprovider",
                file
            )
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(intent)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Fallback that offers the file as text/plain in a chooser so any text viewer can take it.
     * Errors from getUriForFile propagate to the caller, and only ActivityNotFoundException from
     * the launch is caught here.
     */
    fun openTextWithChooser(context: Context, title: String, file: File) {
        val textIntent =
            Intent(Intent.ACTION_VIEW).setDataAndType(
                FileProvider.getUriForFile(
                    context,
                    context.packageName + ".fileprovider",
                    file
                ), "text/plain"
            ).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val chooser = Intent.createChooser(textIntent, title)
        try {
            context.startActivity(chooser)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Failures show a toast using the context from AppContextHolder.current() rather than the
     * caller's context.
     */
    fun openFileSafely(context: Context, mimeType: String, file: File) {
        try {
            context.startActivity(createViewIntent(context, mimeType, file))
        } catch (e: Exception) {
            e.printStackTrace()
            val currentContext = AppContextHolder.current()
            Toast.makeText(currentContext, R.string.no_suitable_application_found, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Builds a FileInfo for a bare path. The suffix from the file name selects a record through
     * DatabaseUtils.findFileInfo, and its path, name and suffix are then overwritten before open()
     * runs with no extras. Because openMedia branches on the FileInfo's type, what findFileInfo
     * returns decides which viewer is used.
     */
    fun openPath(context: Context, path: String) {
        val file = File(path)
        val name = file.name
        val suffix = FileNameUtils.getSuffix(name)
        val fileType = FileNameUtils.buildPath(suffix, false)
        val fileInfo = DatabaseUtils.findFileInfo(fileType)
        fileInfo.path = path
        fileInfo.name = name
        fileInfo.suffixName = suffix
        open(context, fileInfo, null)
    }
}
