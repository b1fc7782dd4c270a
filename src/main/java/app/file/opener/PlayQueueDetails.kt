package app.file.opener

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.browser.MediaItem2
import app.browser.TypedValue2
import com.ixvoro.quick.browser.db.BrowserDB
import file.type.VideoExtensions
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The video player's two queues (VideoOpenActivity.playQueueDetails): the indexed videos
 * (alternateItems, the playlist sheet's playlist tab) and the videos of the played file's folder
 * (mainItems, its folder tab). When a video ends, PlayerEventListener plays the next one of the
 * queue whose tab it was chosen in. Written from its callers.
 */
class PlayQueueDetails : ViewModel() {
    val mainItems = MutableLiveData<List<TypedValue2>>(emptyList())
    val alternateItems = MutableLiveData<List<TypedValue2>>(emptyList())

    /** Lists both queues for the video at path. */
    suspend fun load(path: String) {
        alternateItems.value = withContext(Dispatchers.IO) {
            BrowserDB.getInstance().getServiceHolder().getByExtensions(VideoExtensions.videos)
                .filter { File(it.data).exists() }
        }
        mainItems.value = withContext(Dispatchers.IO) {
            (File(path).parentFile?.listFiles() ?: emptyArray())
                .filter { it.isFile && VideoExtensions.videos.contains(it.extension.lowercase(Locale.ROOT)) }
                .sortedBy { it.name }
                .map { MediaItem2().apply { data = it.path; displayName = it.name } }
        }
    }
}
