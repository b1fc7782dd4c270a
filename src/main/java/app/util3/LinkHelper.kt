package app.util3

import android.content.Intent
import android.net.Uri
import app.launch.KeyValueStore
import com.ixvoro.quick.browser.BaseApplication
import com.ixvoro.quick.browser.ui.main.MainActivity
import java.util.regex.Pattern

/**
 * The copied-link helpers of the merged AppHelper: the link-detection switch, finding urls in
 * text and bringing the main window forward.
 */
object LinkHelper {

    /** The link-detection switch (settings, "don't show next time" in the link sheets); on by default. */
    @JvmStatic
    fun checkFlagged(): Boolean = KeyValueStore.getBoolean("qHAbAqRdqL", true)

    @JvmStatic
    fun extractUrls(text: String?): List<String> {
        val list: MutableList<String> = ArrayList()
        try {
            if (text == null || text.isEmpty()) {
                return emptyList()
            }
            val matcher = Pattern.compile(
                "(?i)\\b((?:https?://|www\\d{0,3}[.]|[a-z0-9.\\-]+[.][a-z]{2,4}/)(?:[^\\s()<>]+|\\(([^\\s()<>]+|(\\([^\\s()<>]+\\)))*\\))+(?:\\(([^\\s()<>]+|(\\([^\\s()<>]+\\)))*\\)|[^\\s`!()\\[\\]{};:'\".,<>?\u00ab\u00bb\u201c\u201d\u2018\u2019]))"
            ).matcher(text)
            while (matcher.find()) {
                list.add(matcher.group())
            }
        } catch (th: Throwable) {
        }
        return list
    }

    /** Sites whose links get their own sheet, matched against the link's host. */
    val knownSites = listOf("TikTok", "Twitter")
    val twitterHosts = arrayOf("x.com", "twitter.com")

    /**
     * Set to hold back the copied-link sheets. Nothing in the given code sets it yet (its
     * counterpart MediaSniffer.flagged is only read too), so the sheets are offered.
     */
    @JvmStatic
    var linkPromptSuppressed = false

    @JvmStatic
    fun isLinkPromptSuppressed(): Boolean = linkPromptSuppressed

    /**
     * The known site a link belongs to: the first one whose name the host contains (any case),
     * or "Twitter" for its two hosts; null for any other link.
     */
    @JvmStatic
    fun resolveLinkLabel(text: String?): String? {
        if (text == null || text.isEmpty()) {
            return null
        }
        val host = Uri.parse(text).host
        if (host == null || host.isEmpty()) {
            return null
        }
        if (host in twitterHosts) return "Twitter"
        return knownSites.firstOrNull { host.contains(it, true) }
    }

    /**
     * Starts the main window over the current screen (reusing an open one); returns whether it was
     * started, false when the main window is already in front or no screen is open.
     */
    @JvmStatic
    fun bringMainActivityToFront(): Boolean {
        val context = BaseApplication.currentActivity ?: return false
        val isMain = context is MainActivity
        if (!isMain) {
            val iHome = Intent(context, MainActivity::class.java)
            // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity instead of stacking a
            // new one.
            iHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            iHome.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            iHome.putExtra("BSPRsyDeqn", true)
            context.startActivity(iHome)
        }
        return !isMain
    }
}
