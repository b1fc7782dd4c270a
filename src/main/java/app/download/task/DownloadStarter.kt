package app.download.task

import J4.DownloadRegistry
import app.browser.MediaItem as DownloadEntity
import app.json.JsonHelper as GsonProvider
import app.launch.getFileExtension
import app.network.HttpClient as HttpUtil
import com.ixvoro.quick.browser.db.BrowserDB
import com.ixvoro.quick.browser.download.DownloadService
import com.google.gson.reflect.TypeToken
import com.liulishuo.okdownload.DownloadTask
import java.io.File

/**
 * Starts the download of fileName from url, reusing the stored record for this url and name when
 * there is one.
 */
class DownloadStarter(private val fileName: String, private val url: String, private val pageUrl: String) {
    suspend operator fun invoke() {
        // 查询下载记录是否存在并处理 URL
        BrowserDB.getInstance().getDownloadDao().find(url, fileName)?.let { downloadEntity ->
            // The stored row keeps the type (extension) and the page, not a mime or a page detail.
            downloadEntity.iconUrl.takeIf { it.isNotEmpty() }?.let { DownloadStarter2.mimeByPage[pageUrl] = it }

            // 开始下载任务
            val savePath = File(downloadEntity.url).parentFile
            // A restart writes into the folder of the stored path, so the file lands where the
            // record points.
            startTask(savePath, downloadEntity)
            // Skips building a new record; startTask still inserts the existing one with the new
            // task id.
            return
        }

        // 创建保存路径
        val mime = DownloadStarter2.mimeByPage[pageUrl]
        // With downloadDir "/d" this gives "/d" when no mime is cached and "/d/" otherwise.
        val folder = if (mime == null) "" else File.separator
        val savePath = File("${DownloadService.downloadDir}$folder").apply {
            mkdirs()
        }

        // 开始创建下载记录
        // download_data columns: url (name), fileName (title), filePath (url), fileType (iconUrl),
        // orgUrl (album: the page), state (quality), createTime (fileSize).
        val downloadEntity = DownloadEntity().apply {
            name = this@DownloadStarter.url
            title = this@DownloadStarter.fileName
            // The same folder and name go to the task builder, so the stored path matches the
            // written file.
            url = File(savePath, this@DownloadStarter.fileName).absolutePath
            iconUrl = getFileExtension(this@DownloadStarter.fileName).lowercase()
            album = pageUrl
            quality = 0
            fileSize = System.currentTimeMillis()
        }

        startTask(savePath, downloadEntity)
    }

    private fun startTask(savePath: File, downloadEntity: DownloadEntity) {
        // Request headers recorded for this url, stored as a JSON object
        val headersJson = DownloadRegistry.metadataJson[url]
        val builder: DownloadTask.Builder
        if (headersJson != null) {
            // These recorded headers are sent with the probe request and added to the download
            // request.
            val headers = GsonProvider.getGson().fromJson<Map<String, String>>(
                headersJson, object : TypeToken<Map<String, String>>() {}.type
            )
            parseContentLength(HttpUtil.requestHeaders(0, url, headers).headers)
            builder = DownloadTask.Builder(url, savePath.absolutePath, fileName)
            for (key in headers.keys) {
                builder.addHeader(key, headers[key])
            }
        } else {
            parseContentLength(HttpUtil.fetchHeaders(url).headers)
            builder = DownloadTask.Builder(url, savePath.absolutePath, fileName)
        }
        // Progress callbacks arrive at most once every 500 ms.
        builder.setMinIntervalMillisCallbackProcess(500)
        // A file already completed at this path is downloaded again, not skipped.
        builder.setPassIfAlreadyCompleted(false)
        builder.setFilename(fileName)
        builder.setConnectionCount(5)

        val urlHandler = builder.build()
        // The id is set before insert so the record and DownloadService.tasks share the same key.
        downloadEntity.version = urlHandler.id
        synchronized(DownloadService.lock) { BrowserDB.getInstance().getDownloadDao().insert(downloadEntity) }
        // Enqueued once its row is there, so the listener's progress writes find it.
        urlHandler.enqueue(DownloadProgressListener2())

        DownloadService.tasks[urlHandler.id] = urlHandler
    }

    // Reads the Content-Length response header; a malformed value is only logged
    private fun parseContentLength(headers: Map<String, List<String>>) {
        if (headers.containsKey("Content-Length")) {
            // An empty header list would make index 0 throw.
            if (headers["Content-Length"]!!.size > 0) {
                try {
                    headers["Content-Length"]!![0].toLong()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
