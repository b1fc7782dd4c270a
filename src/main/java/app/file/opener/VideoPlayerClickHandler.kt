/*
 * Handles the video screen's controls as one function object, whose action number is fixed at
 * construction and picks the behaviour that each invoke runs. Action 1 casts its argument to a
 * Boolean permission result, and every other action casts it to View. The branches read and write
 * state held on VideoOpenActivity: isMuted, savedVolume, the binding and the requested
 * orientation. Action 6 builds an action 1 handler as its storage permission callback, so that
 * callback launches the page load. Any action number outside 0 to 6 shares the current file.
 */
package app.file.opener

import android.media.AudioManager
import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.core.content.FileProvider
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsReporter
import app.binding.VideoOpenBinding
import app.launch.AppScope
import app.launch.TEXT_EXTENSIONS
import app.launch.getMimeType
import app.launch.hasAllFilesAccess
import app.launch.requestStoragePermission
import app.start.LazyValueFactory
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.file.GesturePlayerView
import com.ixvoro.quick.browser.file.VideoOpenActivity
import file.type.ApkFileInfo
import file.type.ArchiveExtensions
import file.type.AudioExtensions
import file.type.DocumentExtensions
import file.type.ImageExtensions
import file.type.VideoExtensions
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import share.ShareHelper

/**
 * Action selects the branch in invoke. An argument of the wrong type for the action throws
 * ClassCastException at the cast.
 */
class VideoPlayerClickHandler(val activity: VideoOpenActivity, val action: Int) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (action) {
            0 -> {
                // Action 0 hands the toggle to the activity. The cast only enforces that arg is a
                // View.
                val view = arg as View
                activity.toggleControls()
            }
            1 -> {
                val hasPermission = arg as Boolean
                val viewModel = activity.viewModelLazy.value
                // FilePath is null when the intent has no KEY_TAG extra, and it is passed to
                // LoadPageCoroutine unchanged.
                val filePath = activity.intent.getStringExtra("KEY_TAG")
                // The screen's refresh (VideoOpenLambda 2, which the Kotlin screen doesn't need).
                val callback = { activity.reload() }
                // The load runs on the main dispatcher inside the view model's scope, so clearing
                // that view model cancels it.
                viewModel.viewModelScope.launch(
                    Dispatchers.Main,
                    block = LoadPageCoroutine(viewModel, filePath, callback, null)
                )
            }
            2 -> {
                val view = arg as View
                // Flips the requested orientation between values 1 and 0. Any current value other
                // than 1 switches to 1.
                if (activity.getRequestedOrientation() != 1) {
                    activity.requestedOrientation = 1
                } else {
                    activity.requestedOrientation = 0
                }
            }
            3 -> {
                val view = arg as View
                // Action 3 calls the activity's back handling directly.
                activity.onBackPressed()
            }
            4 -> {
                val view = arg as View
                // IsMuted is read here and inverted only after the branch, so each branch acts on
                // the state from before this tap.
                val isMuted: Boolean = activity.isMuted
                val soundHandlerLazyValue: Lazy<*> = activity.audioLazy

                if (isMuted) {
                    // Unmute: Restore previous volume
                    val soundHandler = soundHandlerLazyValue.value as BaseAdAdapter
                    // SavedVolume holds the level recorded by the last mute. Restoring writes it
                    // to both the music stream and the player view.
                    val volumeToRestore: Int = activity.savedVolume
                    soundHandler.audioManager.setStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        volumeToRestore,
                        AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE
                    )
                    // When dispatcher is null, only the stream volume changes and the player view
                    // is left as it was.
                    val mediaPlayer = soundHandler.dispatcher
                    mediaPlayer?.let { GesturePlayerView.setVolume(it.target as GesturePlayerView, volumeToRestore) }
                    (activity.binding as VideoOpenBinding).volumeButton.setImageResource(R.drawable.ic_volume)
                } else {
                    // Mute: Save current volume and then set to 0
                    val soundHandler = soundHandlerLazyValue.value as BaseAdAdapter
                    // The level must be saved before the stream is zeroed, or the next unmute
                    // would restore 0.
                    activity.savedVolume = soundHandler.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                    soundHandler.audioManager.setStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        0,
                        AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE
                    )
                    val mediaPlayer = soundHandler.dispatcher
                    mediaPlayer?.let { GesturePlayerView.setVolume(it.target as GesturePlayerView, 0) }
                    (activity.binding as VideoOpenBinding).volumeButton.setImageResource(R.drawable.ic_volume_off)
                }

                // Toggle the mute state
                activity.isMuted = !activity.isMuted
            }

            5 -> {
                val view = arg as View
                // Runs on AppScope.appScope rather than the view model scope. No dispatcher is
                // given, so it uses that scope's own context.
                AppScope.appScope.launch(block = OpenInHereCoroutine(activity, null))
            }
            6 -> {
                val view = arg as View
                // With all-files access the video loads at once. Otherwise the request receives an
                // action 1 handler as its callback, which launches the page load when invoked with
                // the result.
                if (hasAllFilesAccess()) {
                    activity.loadVideo()
                } else {
                    requestStoragePermission(
                        activity,
                        VideoPlayerClickHandler(
                            activity,
                            1            ),
                        LazyValueFactory(
                            17        )
                    )
                }
            }
            else -> {
                val view = arg as View
                // Shares the current file. It is wrapped in a one-element list, so the emptiness
                // check below passes and the loop runs once.
                val filePath: String = activity.filePath

                // Log analytics event
                AnalyticsReporter.logEvent("Kib_Player_page_share")

                val filePathsFromCursor: List<String?> = listOf<String?>(filePath)

                if (filePathsFromCursor != null && !filePathsFromCursor.isEmpty()) {
                    val shareUris = ArrayList<Uri>()

                    // The type is taken from the first file's extension
                    val firstPath = filePathsFromCursor[0]
                    var mType: String? = ""
                    if (firstPath != null) {
                        val stringLen = firstPath.length
                        var idx = 0
                        // The loop only looks for a non-whitespace character. On the first one
                        // found, it takes the extension from the whole path and stops.
                        while (true) {
                            if (idx >= stringLen) {
                                break
                            }
                            if (!firstPath.get(idx).isWhitespace()) {
                                val dotIndex = firstPath.lastIndexOf(46.toChar())
                                val separatorIndex = firstPath.lastIndexOf(File.separator)
                                // The dot must come after the last separator. For example,
                                // /sdcard/Movies/clip.mp4 gives mp4, while /sdcard/my.dir/clip
                                // gives nothing.
                                if (dotIndex != -1 && separatorIndex < dotIndex) {
                                    mType = firstPath.substring(dotIndex + 1)
                                }
                                break
                            }
                            ++idx
                        }
                    }

                    // The lists are checked in this order and compared ignoring case, so an
                    // extension found in more than one list gets the type of the first match.
                    if (TextUtils.isEmpty(mType)) {
                        mType = "*/*"
                    } else if (ImageExtensions.extensions.any { it.equals(mType, ignoreCase = true) }) {
                        mType = "image/*"
                    } else if (VideoExtensions.extensions.any { it.equals(mType, ignoreCase = true) }) {
                        mType = "video/*"
                    } else if (AudioExtensions.extensions.any { it.equals(mType, ignoreCase = true) }) {
                        mType = "audio/*"
                    } else if (ApkFileInfo.extensions.any { it.equals(mType, ignoreCase = true) }) {
                        mType = "application/vnd.android.package-archive"
                    } else if (TEXT_EXTENSIONS.take<String?>(3).any { it.equals(mType, ignoreCase = true) }) {
                        mType = "text/plain"
                    } else if (DocumentExtensions.extensions.any { it.equals(mType, ignoreCase = true) }) {
                        mType = getMimeType(mType!!) ?: "text/plain"
                    } else if (ArchiveExtensions.extensions.any { it.equals(mType, ignoreCase = true) }) {
                        mType = getMimeType(mType!!) ?: "*/*"
                    } else {
                        mType = "*/*"
                    }

                    for (mFile in filePathsFromCursor) {
                        // An empty path ends the whole invoke with nothing shared, instead of
                        // skipping just that entry.
                        if (TextUtils.isEmpty(mFile)) {
                            return
                        }

                        val file = File(mFile!!)
                        // First tries a content URI from the provider whose authority is the
                        // package name plus .fileprovider. If that throws, it falls back to a file
                        // URI, and if that also throws the file is left out.
                        val uriForFile: Uri? = try {
                            FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
                        } catch (e: Throwable) {
                            try {
                                e.printStackTrace()
                                Uri.fromFile(file)
                            } catch (e1: Throwable) {
                                e1.printStackTrace()
                                null
                            }
                        }
                        if (uriForFile != null) {
                            shareUris.add(uriForFile)
                        }
                    }

                    // Nothing is shared when no URI could be built.
                    if (shareUris.isEmpty()) {
                        return
                    }

                    val shareHelper = ShareHelper(this.activity)
                    if (shareUris.size == 1) {
                        val singleType = if ("text/plain" == mType)
                            "*/*"
                        else
                            mType
                        shareHelper.uri = shareUris[0]
                        shareHelper.mimeType = singleType
                    } else if (listOf<String?>("image/*", "video/*", "audio/*").contains(mType)) {
                        shareHelper.uris = shareUris
                        shareHelper.mimeType = mType
                    } else {
                        shareHelper.uris = shareUris
                        shareHelper.mimeType = "*/*"
                    }
                    shareHelper.title = null
                    shareHelper.share()
                }
            }
        }
    }
}
