package app.download.task

import com.ixvoro.quick.browser.db.BrowserDB
import com.ixvoro.quick.browser.download.DownloadService
import com.google.gson.reflect.TypeToken
import com.liulishuo.okdownload.DownloadTask
import data.DownloadEntity
import json.GsonProvider
import media.MediaCache
import net.HttpUtil
import support.FileTypes
import java.io.File

/**
 * Starts the download of fileName from url, reusing the stored record for this url and name when
 * there is one.
 */
class DownloadStarter(private val fileName: String, private val url: String, private val pageUrl: String) {
    suspend operator fun invoke() {
        // 查询下载记录是否存在并处理 URL
        BrowserDB.getInstance().downloadDao().findByUrlAndName(url, fileName)?.let { downloadEntity ->
            downloadEntity.mime?.let { MediaCache.mimeByPage[pageUrl] = it }
            // Page detail is looked up and cached by the download url, not by pageUrl.
            BrowserDB.getInstance().pageDao().findByUrl(url)?.let { page ->
                PageDetailCache.details[url] = page.detail
            }

            // 开始下载任务
            val savePath = File(downloadEntity.path).parentFile
            // A restart writes into the folder of the stored path, so the file lands where the
            // record points.
            startTask(savePath, downloadEntity)
            // Skips building a new record; startTask still inserts the existing one with the new
            // task id.
            return
        }

        // 创建保存路径
        val mime = MediaCache.mimeByPage[pageUrl]
        // With downloadDir "/d" this gives "/d" when no mime is cached and "/d/" otherwise.
        val folder = if (mime == null) "" else File.separator
        val savePath = File("${DownloadService.downloadDir}$folder").apply {
            mkdirs()
        }

        // 开始创建下载记录
        val downloadEntity = DownloadEntity().apply {
            url = this@DownloadStarter.url
            this.mime = mime
            fileName = this@DownloadStarter.fileName
            // The same folder and name go to the task builder, so the stored path matches the
            // written file.
            path = File(savePath, this@DownloadStarter.fileName).absolutePath
            fileType = FileTypes.fromName(this@DownloadStarter.fileName)
            status = 0
            createTime = System.currentTimeMillis()
        }

        startTask(savePath, downloadEntity)
    }

    private fun startTask(savePath: File, downloadEntity: DownloadEntity) {
        // Request headers recorded for this url, stored as a JSON object
        val headersJson = MediaCache.headersByUrl[url]
        val builder: DownloadTask.Builder
        if (headersJson != null) {
            // These recorded headers are sent with the probe request and added to the download
            // request.
            val headers = GsonProvider.get().fromJson<Map<String, String>>(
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
        urlHandler.enqueue(DownloadProgressListener())

        // The id is set before insert so the record and DownloadService.tasks share the same key.
        downloadEntity.taskId = urlHandler.id
        BrowserDB.getInstance().downloadDao().insert(downloadEntity)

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
