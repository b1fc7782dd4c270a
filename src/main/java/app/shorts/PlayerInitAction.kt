/*
 * No-argument action for a VideoPlayerHolder. Number 0 builds the YtPlayerController on the
 * holder's web view, with the holder as lifecycle owner and bridge host, and serves as the
 * holder's lazy initializer. Any other number flags a reload and shows the cover.
 */
package app.shorts

import app.binding.OverlayBinding2

class PlayerInitAction(val number: Int, val shortVideoViewHolderVideo: VideoPlayerHolder) :
    Function0<Any?> {
    override fun invoke(): Any? {
        return when (number) {
            0 -> {
                val holder = shortVideoViewHolderVideo
                val webView = (holder.viewBinding as OverlayBinding2).webview
                YtPlayerController(webView).also { createdPlayer ->
                    createdPlayer.lifecycleOwner = holder
                    createdPlayer.bridgeHost = holder
                }
            }

            else -> {
                shortVideoViewHolderVideo.reloadRequired = true
                // postValue hands the value to the main thread, so this is callable from a detach
                // callback on any thread.
                shortVideoViewHolderVideo.coverVisible.postValue(true)
                Unit
            }

        }
    }
}
