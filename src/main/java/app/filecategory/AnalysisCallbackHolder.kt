package app.filecategory

import android.os.Environment
import android.os.StatFs
import app.binding.CategoryBinding
import app.browser.ConstKind
import app.file.opener.MediaScanner
import app.launch.hasAllFilesAccess
import com.ixvoro.quick.browser.db.BrowserDB
import file.type.ApkFileInfo
import file.type.ArchiveExtensions
import file.type.AudioExtensions
import file.type.DocumentExtensions
import file.type.ImageExtensions
import file.type.VideoExtensions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Builds the files tab from a loaded list: measures shared storage (total and free bytes), the
 * share of images, videos and audio for the ring, counts the indexed files of each category
 * (images, videos, documents, APKs, audio, archives: the order GarbageAdapter reads), then shows
 * the header, the access row and the files.
 */
class AnalysisCallbackHolder(
    private val fragment: GarbageFragment,
    private val items: List<*>,
    @Suppress("UNUSED_PARAMETER") completion: Any? = null
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val access = hasAllFilesAccess()
        val result = withContext(Dispatchers.IO) {
            var total: Long
            var free: Long
            try {
                val stat = StatFs(Environment.getExternalStorageDirectory().path)
                total = stat.totalBytes
                free = stat.availableBytes
            } catch (e: Throwable) {
                e.printStackTrace()
                total = 0L
                free = 0L
            }
            if (total <= 0L) {
                total = 1L
                free = 1L
            }
            val counts = ArrayList<Number>()
            val sizes = ArrayList<Long>()
            if (access) {
                val dao = BrowserDB.getInstance().getServiceHolder()
                for (exts in listOf(
                    ImageExtensions.images, VideoExtensions.videos, DocumentExtensions.allDocuments,
                    ApkFileInfo.extensions, AudioExtensions.allAudio, ArchiveExtensions.archives
                )) {
                    counts.add(dao.getByExtensions(exts).count { File(it.data).exists() })
                }
                sizes.addAll(MediaScanner.sizeByCategory())
            }
            Triple(total, free, Pair(counts, sizes))
        }
        val total = result.first
        val free = result.second
        val counts = result.third.first
        val sizes = result.third.second

        // The ring: used space other than the three media kinds, then videos, images and audio,
        // each at least 1% so that every colour shows.
        val images = maxOf((sizes.getOrNull(0) ?: 0L).toFloat() / total, 0.01f)
        val videos = maxOf((sizes.getOrNull(1) ?: 0L).toFloat() / total, 0.01f)
        val audio = maxOf((sizes.getOrNull(2) ?: 0L).toFloat() / total, 0.01f)
        val freeShare = maxOf(free.toFloat() / total, 0.01f)
        val used = maxOf(1f - freeShare - images - videos - audio, 0f)

        val binding = fragment.binding as CategoryBinding
        val adapter = binding.recyclerView.adapter as? GarbageAdapter ?: return
        fragment.totalBytes = total
        fragment.cleanedBytes = free
        fragment.categoryState.count = fragment.getViewModel().newFileCount
        adapter.progressSegments.clear()
        adapter.progressSegments.addAll(listOf(used, videos, images, audio))
        adapter.categoryCounts.clear()
        adapter.categoryCounts.addAll(counts)

        val rows = ArrayList<Any?>()
        rows.add(ConstKind(0))
        rows.add(ConstKind(2))
        rows.addAll(items)
        adapter.setList(rows)
        binding.swipeRefreshLayout.isRefreshing = false
    }
}
