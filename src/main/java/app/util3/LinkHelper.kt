package app.util3

import app.launch.KeyValueStore

/**
 * The copied-link switches that the link prompts read beside AppHelper's own helpers (extractUrls,
 * resolveSocialSource, bringMainActivityToFront): the link-detection switch, the known sites.
 */
object LinkHelper {

    /** The link-detection switch (settings, "don't show next time" in the link sheets); on by default. */
    @JvmStatic
    fun checkFlagged(): Boolean = KeyValueStore.getBoolean("qHAbAqRdqL", true)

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
}
