package app.download

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread

/**
 * Serves fixed bodies on 127.0.0.1 for the download tests (GET and HEAD, one request per
 * connection), writing header names exactly as a typical server does ("Content-Type"). A
 * "Range: bytes=N-" request gets the rest from N (206); with chunkDelayMs the body goes out in
 * 8 KB pieces that far apart, so a download can be stopped on its way.
 */
class LocalFileServer(private val files: Map<String, Pair<String, ByteArray>>, private val chunkDelayMs: Long = 0) : AutoCloseable {
    private val socket = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))

    init {
        thread(isDaemon = true) {
            while (!socket.isClosed) {
                val client = try { socket.accept() } catch (e: Exception) { break }
                thread(isDaemon = true) {
                    try { client.use { c ->
                        val reader = BufferedReader(InputStreamReader(c.getInputStream()))
                        val requestLine = reader.readLine() ?: return@use
                        var range: List<String>? = null
                        while (true) {
                            val header = reader.readLine()
                            if (header.isNullOrEmpty()) break
                            if (header.startsWith("Range: bytes=", true)) range = header.substring(13).split('-')
                        }
                        val (method, target) = requestLine.split(" ").let { it[0] to it[1] }
                        val entry = files[target.substringBefore('?')]
                        val out = c.getOutputStream()
                        if (entry == null) {
                            out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".toByteArray())
                        } else {
                            val body = entry.second
                            val from = range?.get(0)?.toIntOrNull() ?: 0
                            val last = range?.getOrNull(1)?.toIntOrNull() ?: (body.size - 1)
                            val status = if (range != null) "206 Partial Content\r\nContent-Range: bytes $from-$last/${body.size}" else "200 OK"
                            out.write(("HTTP/1.1 $status\r\nContent-Type: ${entry.first}\r\nAccept-Ranges: bytes\r\n" +
                                "Content-Length: ${last + 1 - from}\r\nConnection: close\r\n\r\n").toByteArray())
                            if (method != "HEAD") {
                                // Parts start 1 ms per KB of offset apart, so that parallel blocks
                                // do not end at one instant: OkDownload 1.0.7 can then leave one
                                // block's thread parked for good (its sync thread has already ended).
                                Thread.sleep(from / 1024L)
                                var at = from
                                while (at <= last) {
                                    val end = if (chunkDelayMs > 0) minOf(last + 1, at + 8192) else last + 1
                                    out.write(body, at, end - at)
                                    out.flush()
                                    at = end
                                    if (chunkDelayMs > 0) Thread.sleep(chunkDelayMs)
                                }
                            }
                        }
                        out.flush()
                    } } catch (e: java.io.IOException) {
                        // The client went away (a stopped download).
                    }
                }
            }
        }
    }

    fun url(path: String) = "http://127.0.0.1:${socket.localPort}$path"

    override fun close() = socket.close()
}
