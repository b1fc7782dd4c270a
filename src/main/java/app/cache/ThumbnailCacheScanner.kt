/*
 * Measures the DCIM/.thumbnails directory under the storage root, but only when all-files access
 * is granted, and stores the result in CacheManager.thumbnailCache. Without access, or when the
 * directory is absent, an empty ThumbnailCache is stored instead, so its size reads as 0.
 * UpdateSizeCoroutine is then run on Main before the list is touched. Only when the measured size
 * is positive does it append a ScanOptions with flags 7, holding a single type-7 task, and mark
 * the directory path as selected.
 */
package app.cache

import android.graphics.Bitmap
import android.os.Environment
import android.text.TextUtils
import app.cleaner.ScanOptions
import app.cleaner.ThumbnailCache
import app.cleaner.TrashItem
import app.cleaner.TrashTask
import app.graphics.BitmapUtils
import androidx.core.content.ContextCompat
import app.cache.CacheManager.addSelected
import app.cache.CacheManager.cleanFiles as resultItems
import app.cache.CacheManager.currentPath
import app.cache.CacheManager.thumbnailCache
import app.launch.hasAllFilesAccess
import app.util.StringUtils
import app.util2.AppContextHolder
import com.ixvoro.quick.browser.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Stack

/**
 * 扫描缩略图缓存
 */
suspend fun scanThumbnailCache() {
    // 第1步：扫描缩略图缓存（仅当 hasAllFilesAccess() 为真）
    val thumbCache = ThumbnailCache()

    // Without all-files access the thumbnail directory is not read at all.
    if (hasAllFilesAccess()) {
        val cachePath = StringBuilder().let { sb ->
            // 路径为空或含 "null" 且存储已挂载时，重新获取存储根目录
            if ((TextUtils.isEmpty(currentPath) || currentPath.contains("null")) &&
                Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
            ) {
                // A missing root is rebuilt from the app's external files directory, or from the
                // storage root when that directory is absent. It is written back to currentPath,
                // so later calls reuse it.
                val context = AppContextHolder.getApplication().applicationContext
                if (context != null) {
                    val externalFilesDir = context.getExternalFilesDir(null)
                    val path = if (externalFilesDir == null || !externalFilesDir.exists()) {
                        Environment.getExternalStorageDirectory()
                    } else {
                        externalFilesDir
                    }
                    currentPath = path.toString()
                } else {
                    currentPath = Environment.getExternalStorageDirectory().toString()
                }
            }

            // The thumbnail directory path is built by appending /DCIM/.thumbnails to currentPath.
            StringUtils.buildPath(sb, currentPath, "/DCIM/.thumbnails")
        }

        if (File(cachePath).exists()) {
            val item = TrashItem().apply {
                path = cachePath
            }

            val dir = File(cachePath)
            // The size is summed depth-first with an explicit stack rather than recursion.
            // Directories whose listFiles returns null add nothing. Example: a.jpg of 10 KB plus
            // sub/b.jpg of 5 KB totals 15 KB.
            item.size = if (dir.exists()) {
                var total = 0L
                val stack = Stack<File>()
                stack.add(dir)
                while (stack.isNotEmpty()) {
                    val current = stack.pop()
                    if (current.isDirectory) {
                        current.listFiles()?.forEach { stack.push(it) }
                    } else {
                        try {
                            total += current.length()
                        } catch (th: Throwable) {
                            th.printStackTrace()
                        }
                    }
                }
                total
            } else {
                0L
            }

            // thumbsCache is set only when the directory exists, so otherwise its size is read as
            // 0 further down.
            thumbCache.thumbsCache = item
        }
    }

    // 保存缩略图扫描结果到全局变量
    thumbnailCache = thumbCache

    // 切换到主线程
    withContext(Dispatchers.Main) {
        // The UI is told about the new size before the thumbnail section is added to the result
        // list.
        UpdateSizeCoroutine()
    }

    // 第2步：若缩略图缓存总大小 > 0，组装 ScanOptions
    val totalThumbSize = thumbnailCache?.thumbsCache?.size ?: 0L
    // A zero total, or a missing thumbsCache, adds nothing to the result list.
    if (totalThumbSize > 0) {
        val context = AppContextHolder.getContext()
        val tasks = ArrayList<TrashTask>()
        val thumbOpts = ScanOptions().apply {
            val cacheSize = thumbnailCache?.thumbsCache?.size ?: 0L
            maxAge = cacheSize
            minSize = cacheSize
            title = context.getString(R.string.text_thumbnail_title)
            includeHidden = false
            recursive = true
        }

        // 将缩略图缓存转换为 TrashTask
        val groupTask = TrashTask().apply {
            path = context.getString(2131952287)
            selected = true
            // 使用默认图标
            data =
                BitmapUtils.toBytes(
                    ContextCompat.getDrawable(context, R.drawable.app_trash_cleaner_ic_delete_anim),
                    Bitmap.CompressFormat.PNG
                )
            size = thumbnailCache?.thumbsCache?.size ?: 0L
            time = size
            type = 7
            // name holds the measured directory path.
            name = thumbnailCache?.thumbsCache?.path
        }

        tasks.add(groupTask)

        val pathStr = thumbnailCache?.thumbsCache?.path ?: ""
        // The directory path goes into the selection set. A null path is passed as an empty
        // string.
        addSelected(pathStr)

        thumbOpts.excludes = tasks
        // flags 7 matches the task type 7 set above.
        thumbOpts.flags = 7
        resultItems.add(thumbOpts)
    }

}
