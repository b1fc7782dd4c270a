package app.sniffer

/**
 * What an HLS download is started from: [url] the playlist to read (a cached local copy as
 * file://..., or a remote one), [owner] the codecs of the chosen quality.
 */
class MediaRequest(@JvmField val url: String?, @JvmField val owner: String?)
