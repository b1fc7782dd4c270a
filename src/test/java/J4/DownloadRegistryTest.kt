/*
 * Robolectric tests of the download registry and stream sniffing against a LocalFileServer that
 * serves fixed bytes. A queued stream URL is fetched and cached with its type, size, file name and
 * page. An HLS master playlist is parsed into variants, cached and announced on the EventBus. A
 * player config that lists no files resolves to false. Registry state is read through
 * DownloadRegistry's shared members, so the waits below poll it rather than expecting an immediate
 * result.
 */
package J4

import android.os.Looper
import app.analytics.MediaUpdatedEvent
import app.download.LocalFileServer
import app.event.EventBus
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DownloadRegistryTest {

    /**
     * Polls every 50 ms, up to 300 times (about 15 s), then checks once more, so a failing
     * condition ends in a failed assertion instead of a hang.
     */
    private fun waitFor(check: () -> Boolean): Boolean {
        repeat(300) {
            if (check()) return true
            Thread.sleep(50)
        }
        return check()
    }

    @Test
    fun streamResourceOfAPageIsRegistered() {
        // The 4096-byte length is what the cached item's size must match.
        val video = ByteArray(4096) { it.toByte() }
        LocalFileServer(
            mapOf(
                "/media/clip.mp4" to ("video/mp4" to video),
                "/media/style.mp4.html" to ("text/html" to "<html></html>".toByteArray())
            )
        ).use { server ->
            val page = server.url("/watch/1")
            val clip = server.url("/media/clip.mp4")
            // Its path contains ".mp4" but it is served as text/html, and the test expects the
            // registry not to cache it.
            val notMedia = server.url("/media/style.mp4.html")
            // What the resource interceptor queues for a stream extension.
            DownloadRegistry.enqueue(clip, page)
            DownloadRegistry.enqueue(notMedia, page)
            assertTrue(waitFor { DownloadRegistry.isCached(clip) })
            // waitFor only proved the clip's fetch finished, so this gives the second fetch time
            // to end before its absence is asserted.
            Thread.sleep(300)
            assertFalse(DownloadRegistry.isCached(notMedia))

            val found = DownloadRegistry.filterVideos(page)
            assertEquals(1, found.size)
            val item = found[0]!!
            // The cached type is the short "mp4", not the served "video/mp4".
            assertEquals("mp4", item.mimeType)
            assertEquals(4096L, item.size)
            assertEquals("clip.mp4", item.fileName)
            assertEquals(page, DownloadRegistry.pageUrls[clip])
        }
    }

    @Test
    fun hlsMasterPlaylistIsParsedAndAnnounced() {
        // Two variants at 640x360 and 1280x720, whose heights 360 and 720 are what the resolutions
        // must be.
        val master = """
            #EXTM3U
            #EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360
            low/index.m3u8
            #EXT-X-STREAM-INF:BANDWIDTH=2000000,RESOLUTION=1280x720
            high/index.m3u8
        """.trimIndent().toByteArray()
        // Both variant URLs serve this media playlist, with two 4.0 s segments and an end tag.
        val media = "#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXTINF:4.0,\nseg0.ts\n#EXTINF:4.0,\nseg1.ts\n#EXT-X-ENDLIST\n".toByteArray()
        LocalFileServer(
            mapOf(
                "/v/master.m3u8" to ("application/vnd.apple.mpegurl" to master),
                "/v/low/index.m3u8" to ("application/vnd.apple.mpegurl" to media),
                "/v/high/index.m3u8" to ("application/vnd.apple.mpegurl" to media)
            )
        ).use { server ->
            val page = server.url("/show/2")
            val events = ArrayList<MediaUpdatedEvent>()
            // The observer is registered before the response is handled so that it catches the
            // announcement.
            EventBus.channel(MediaUpdatedEvent::class.java.name).observe(androidx.lifecycle.Observer { events.add(it as MediaUpdatedEvent) })
            // The query stays part of the key the registry caches under.
            val masterUrl = server.url("/v/master.m3u8?token=1")
            runBlocking { StreamSniffer.HLS.handleMediaResponse(masterUrl, page) }
            // Runs whatever was posted to the main looper, such as the event delivery, before
            // asserting.
            shadowOf(Looper.getMainLooper()).idle()

            assertTrue(DownloadRegistry.isCached(masterUrl))
            val item = DownloadRegistry.videoCache[masterUrl]!!
            assertEquals("m3u8", item.mimeType)
            // Sorted, because the order of the variants is not what is checked.
            val qualities = item.variants!!.map { it!!.resolution }.sorted()
            assertEquals(listOf(360, 720), qualities)
            // 2 segments of 4 s in the first variant.
            assertEquals(8.0, item.variants!![0]!!.duration, 0.001)
            // The event carries the page's URL, not the playlist's.
            assertTrue(events.any { it.url == page })
        }
    }

    @Test
    fun playerConfigWithoutAQueryIsLookedUp() {
        // The player's config lists no stream, so nothing is resolved.
        val config = """{"request":{"files":{}}}""".toByteArray()
        LocalFileServer(mapOf("/video/9/config" to ("application/json" to config))).use { server ->
            assertFalse(runBlocking { VideoSourceResolver.resolveVideo(server.url("/video/9/config"), server.url("/watch/9")) })
        }
    }
}
