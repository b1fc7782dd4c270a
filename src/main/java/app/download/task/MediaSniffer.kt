/*
 * Launches URL and page media checks on a new main-thread scope, each run by a task object given
 * this sniffer, and raises the shared SniffState.isChecking flag first. It also keeps last-URL and
 * timing fields, plus one listener that setClient wires into any SnifferClient it receives.
 */
package app.download.task

import com.ixvoro.quick.browser.ui.main.MainActivity
import common.SniffState
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import support.ClientListener
import web.SnifferClient

class MediaSniffer(val activity: MainActivity) {
    var lastUrl = ""
    var lastTime: Long = 0
    var active = false

    fun checkUrl(url: String) {
        SniffState.isChecking = true
        // The flag is cleared here only when the check could not be started
        runCatching {
            MainScope().launch { UrlCheckTask(this@MediaSniffer, url).invoke() }
        }.onFailure {
            SniffState.isChecking = false
        }
    }

    fun checkPage(url: String, title: String) {
        SniffState.isChecking = true
        runCatching {
            MainScope().launch { PageCheckTask(this@MediaSniffer, url, title).invoke() }
        }.onFailure {
            SniffState.isChecking = false
        }
    }

    companion object {
        var flagged = false
        val twitterHosts = arrayOf("x.com", "twitter.com")
        val supportedSites = listOf("TikTok", "Twitter")
    }

    private var client: SnifferClient? = null

    val listener = ClientListener(this, 9)

    /**
     * Passing null drops the client without detaching the listener from the previous one.
     */
    fun setClient(client: SnifferClient?) {
        this.client = client
        client?.listener = this.listener
    }
}
