package app.download

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread

/**
 * Serves fixed bodies on 127.0.0.1 for the download tests (GET and HEAD, one request per
 * connection), writing header names exactly as a typical server does ("Content-Type").
 */
class LocalFileServer(private val files: Map<String, Pair<String, ByteArray>>) : AutoCloseable {
    private val socket = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))

    init {
        thread(isDaemon = true) {
            while (!socket.isClosed) {
                val client = try { socket.accept() } catch (e: Exception) { break }
                thread(isDaemon = true) {
                    client.use { c ->
                        val reader = BufferedReader(InputStreamReader(c.getInputStream()))
                        val requestLine = reader.readLine() ?: return@use
                        while (!reader.readLine().isNullOrEmpty()) { }
                        val (method, target) = requestLine.split(" ").let { it[0] to it[1] }
                        val entry = files[target.substringBefore('?')]
                        val out = c.getOutputStream()
                        if (entry == null) {
                            out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".toByteArray())
                        } else {
                            out.write(("HTTP/1.1 200 OK\r\nContent-Type: ${entry.first}\r\n" +
                                "Content-Length: ${entry.second.size}\r\nConnection: close\r\n\r\n").toByteArray())
                            if (method != "HEAD") out.write(entry.second)
                        }
                        out.flush()
                    }
                }
            }
        }
    }

    fun url(path: String) = "http://127.0.0.1:${socket.localPort}$path"

    override fun close() = socket.close()
}
